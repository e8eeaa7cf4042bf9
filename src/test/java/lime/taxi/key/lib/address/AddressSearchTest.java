package lime.taxi.key.lib.address;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;


import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.ngui.frmFromPre;
import lime.taxi.saturn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The pickup list, then the server's suggestions for typed text; text that matches nothing shows the empty answer
 * and no own comment; with a building chosen, one's own comment joins the pickup. */
@RunWith(AppTestRunner.class)
public class AddressSearchTest {

    @Test
    public void serverSuggestionsAndNothingFound() throws Exception {
        Activity a = AppDriver.acceptAgreement(AppDriver.signIn("9120000011", "Центральный"));
        a = AppDriver.click(a, R.id.fbSearch);
        assertTrue(AppDriver.content(a) instanceof frmFromPre);
        // Search opens from the pickup list's search field; typing goes to the field this click
        // opens.
        a = AppDriver.click(a, R.id.flSearch);

        a = AppDriver.type(a, "Садовая"); // in the district's default city, Москва
        ListView list = AppDriver.view(a, R.id.address_list);
        // One suggestion for this text. The absent empty answer shows that suggestions and the
        // empty state are not both shown.
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(AppDriver.shows(a, "Nothing found"));

        a = AppDriver.type(a, "Qwzzx");
        // The list view fetched above is read again, so this check relies on that same view being
        // refilled rather than replaced.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(AppDriver.shows(a, "Nothing found"));
        assertNull(AppDriver.row(a, "Your own comment")); // nothing chosen, nothing to comment on

        a = AppDriver.pickBuilding(a, "Тверская", "Тверская улица", "Тверская улица, 7");
        // The comment row appears only once a building is chosen, unlike the null above.
        AppDriver.row(a, "Your own comment").performClick();
        a = AppDriver.run(a);
        ((EditText) AppDriver.view(a, R.id.edComment)).setText("у аптеки");
        a = AppDriver.click(a, R.id.btnOK);
        // The comment is appended to the chosen address after a comma.
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "Тверская улица, 7, у аптеки"));
    }
}
