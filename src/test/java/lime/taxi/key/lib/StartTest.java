package lime.taxi.key.lib;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.FirstRunActivity;
import lime.taxi.key.lib.ngui.WrongApiVersionActivity;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.state.NewOrderComposingState;
import lime.taxi.stub.server.TaxiServer;

import static org.junit.Assert.assertTrue;

/** The start routes a new user to the districts, a signed-in user after a restart to the main screen, and any user of a server of another protocol version to the update notice. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void newUserChoosesDistrictFirst() throws Exception {
        AppDriver.server();
        Activity a = AppDriver.run(AppDriver.launch());
        assertTrue(AppDriver.describe(a), a instanceof FirstRunActivity);
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "Центральный") && AppDriver.shows(a, "Северный"));
    }

    @Test
    public void signedInUserRestartsOnMainScreen() throws Exception {
        AppDriver.acceptAgreement(AppDriver.signIn("9110000001"));
        // A new process: the application is created again over the stored data.
        ((ClientApplication) RuntimeEnvironment.getApplication()).onCreate();
        Activity a = AppDriver.acceptAgreement(AppDriver.run(AppDriver.launch()));
        assertTrue(AppDriver.describe(a), a instanceof frmRedirect);
        assertTrue(AppDriver.describe(a), SessionController.getInstance().getApplicationManager().getCurrentState() instanceof NewOrderComposingState);
    }

    @Test
    public void serverOfAnotherVersionLeadsToTheUpdateNotice() throws Exception {
        TaxiServer server = AppDriver.server();
        // The server reports another protocol version. The finally block restores version 2 even
        // on failure, so later tests in this JVM see the usual version.
        server.command("version 3");
        try {
            Activity a = AppDriver.run(AppDriver.launch());
            assertTrue(AppDriver.describe(a), a instanceof WrongApiVersionActivity);
        } finally {
            server.command("version 2");
        }
    }
}
