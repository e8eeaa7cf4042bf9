/*
 * Changes the name and email from the preferences screen, saves them, then reopens preferences
 * from the main screen to check that both values are shown.
 */
package lime.taxi.key.lib;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.key.lib.ngui.frmPrefs;
import lime.taxi.saturn.R;

import static org.junit.Assert.assertTrue;

/** The profile edited from the drawer's preferences is saved on the server and shown. */
@RunWith(AppTestRunner.class)
public class PrefsJobTest {

    @Test
    public void profileSaved() throws Exception {
        Activity main = AppDriver.click(AppDriver.acceptAgreement(AppDriver.signIn("9150000021")), R.id.liPreferences);
        Activity user = AppDriver.click(main, R.id.btnEdit);
        ((EditText) AppDriver.view(user, R.id.edUserName)).setText("Pyotr");
        ((EditText) AppDriver.view(user, R.id.edEmail)).setText("pyotr@mail.invalid");
        AppDriver.click(user, R.id.btnOK);
        // A finishing user screen after OK means the save went through and the screen closed
        // itself.
        assertTrue(AppDriver.describe(user), user.isFinishing());
        // Preferences are reopened from main, because the user screen is finishing and can't be
        // used to navigate.
        main = AppDriver.click(main, R.id.liPreferences);
        assertTrue(AppDriver.describe(main), AppDriver.content(main) instanceof frmPrefs
                && AppDriver.shows(main, "Pyotr") && AppDriver.shows(main, "pyotr@mail.invalid"));
    }
}
