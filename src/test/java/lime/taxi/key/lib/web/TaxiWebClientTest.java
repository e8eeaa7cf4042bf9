/*
 * Checks the web client against a local test server in two ways. The first calls the client
 * directly and expects a non-empty district list, then a refused config request wrapped in
 * WrappedPublicException. The second signs in through the app and stops the server, then expects
 * the connection-error message to appear after failing district loads and to go away after one
 * load against the restarted server.
 */
package lime.taxi.key.lib.web;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;
import lime.taxi.stub.server.TaxiServer;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The web client against the server stand-in: an answer, a refusal, a lost connection. */
@RunWith(AppTestRunner.class)
public class TaxiWebClientTest {

    @Test
    public void answerAndRefusal() throws Exception {
        AppDriver.server();
        TaxiWebClient client = new TaxiWebClient(new String[]{TaxiServer.baseUrl()});
        assertFalse(client.getDistricts().getDistrictList().isEmpty());
        ParamReqAuthRec unserved = new ParamReqAuthRec();
        // Config id 999 is expected to be refused; the test passes only if the refusal arrives as
        // a WrappedPublicException whose cause carries the server's message.
        unserved.setConfigid(999);
        try {
            client.getConfig(unserved);
            fail("no refusal");
        } catch (WrappedPublicException e) {
            assertTrue(e.getCause() instanceof PublicException);
            assertEquals("Район не обслуживается", e.getCause().getMessage());
        }
    }

    @Test
    public void lostConnectionIsShownUntilTheServerIsBack() throws Exception {
        Activity main = AppDriver.signIn("9160000001");
        SessionController session = SessionController.getInstance();
        TaxiServer.stop();
        try {
            // Three loads fail while the server is down, and the message is checked only after all
            // three.
            for (int i = 0; i < 3; i++) {
                session.loadDistricts();
            }
            // This advances Robolectric's main-Looper clock by 2 seconds and runs any tasks due by
            // then, so delayed UI updates land before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(main.findViewById(R.id.connErrorMsg).isShown());
        } finally {
            // This runs even when an assertion fails, so the server is back up for any test that
            // follows.
            AppDriver.restartServer();
        }
        session.loadDistricts();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(main.findViewById(R.id.connErrorMsg).isShown());
    }
}
