/*
 * Hands Firebase messages straight to the app's messaging service, built with Robolectric, and
 * checks their effect. A message with a title and body opens the message screen. A payload of type
 * 3 that carries the server's order moves the order state machine. A refreshed token reaches the
 * stub server's log.
 */
package lime.taxi.key.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lime.taxi.key.lib.ngui.frmFcmMessage;
import lime.taxi.key.lib.service.LimeFirebaseInstanceIDService;
import lime.taxi.key.lib.service.LimeFirebaseMessagingService;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.state.ApplicationManager;
import lime.taxi.key.lib.trip.OrderJobTest;
import lime.taxi.saturn.R;
import lime.taxi.stub.server.TaxiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes as the Firebase service receives them (a message, an order update) and the push token. */
@RunWith(AppTestRunner.class)
public class PushJobTest {

    /**
     * Builds a fresh service on each call and runs it through create, so no state carries over
     * between messages.
     */
    private static LimeFirebaseMessagingService service() {
        return Robolectric.buildService(LimeFirebaseMessagingService.class).create().get();
    }

    @Test
    public void messageShown() throws Exception {
        Activity main = AppDriver.acceptAgreement(AppDriver.signIn("9150000041"));
        Bundle data = new Bundle();
        data.putString("title", "Скидка");
        data.putString("body", "Сегодня поездки дешевле");
        service().onMessageReceived(new RemoteMessage(data));
        // The message screen is only reached once the main screen's pending work has run.
        Activity a = AppDriver.run(main);
        assertTrue(AppDriver.describe(a), a instanceof frmFcmMessage && AppDriver.shows(a, "Сегодня поездки дешевле"));
    }

    /** The server pushes the order as its operator moved it on (payload type 3): the app follows it at once. */
    @Test
    public void orderUpdatedByPush() throws Exception {
        OrderJobTest.atTverskaya7();
        Activity main = AppDriver.acceptAgreement(AppDriver.signIn("9190000001"));
        Activity a = AppDriver.click(AppDriver.run(main, () -> AppDriver.shows(main, "Тверская улица, 7")), R.id.btnOK);
        a = AppDriver.click(a, R.id.liManual);
        ((EditText) AppDriver.view(a, R.id.edComment)).setText("подъезд 1");
        a = AppDriver.click(a, R.id.btnOK);
        ApplicationManager m = SessionController.getInstance().getApplicationManager();
        ShadowChoreographer.setPaused(true);
        AppDriver.view(a, R.id.btnCreateOrder).performClick();
        // Polls for up to 15 seconds of wall-clock time. Each pass advances the main looper by 100
        // ms and then sleeps 50 ms, so work off the main thread, such as the request to the stub
        // server, can finish. If the state never becomes searchingAutoState, the loop just ends
        // and the assertions below fail.
        for (long end = System.currentTimeMillis() + 15000; m.getCurrentState() != m.searchingAutoState && System.currentTimeMillis() < end; Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The refId is taken from the order data the app saved, which is the key the stub server
        // stores the order under.
        String refId = SessionController.getInstance().getSettings().readLastSavedOrderData().getRefId();
        // The stub server marks the order found on its side only; the app learns of it solely
        // through the push below.
        AppDriver.server().command("found " + refId);
        Bundle data = new Bundle();
        data.putString("payloadtype", "3");
        // The payload is the server's own order info serialized with Jackson, so the app parses
        // what the server holds after the "found" command.
        data.putString("payload", new ObjectMapper().writeValueAsString(AppDriver.server().orders().find(refId).info));
        service().onMessageReceived(new RemoteMessage(data));
        // Only one idle pass runs before the check. The state therefore has to reach
        // autoConfirmState from the push itself, not from a later poll.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(m.autoConfirmState, m.getCurrentState());
        a = AppDriver.run(a);
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "A car is found"));
    }

    /**
     * Token refresh: the instance-id service as Android starts it finds no token (no Firebase project
     * here, FirebaseApp is never set up); the token the served Firebase hands to onNewToken reaches the server.
     */
    @Test
    public void refreshedTokenSentToServer() throws Exception {
        Activity a = AppDriver.acceptAgreement(AppDriver.signIn("9190000002"));
        // Starts the instance-id service the way Android would, with its event intent. As the
        // javadoc says, it finds no token here.
        Robolectric.buildService(LimeFirebaseInstanceIDService.class,
                new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1);
        service().onNewToken("token-9190000002");
        // Keeps only the log lines about this user's token, read fresh on each call.
        Supplier<List<String>> sent = () -> TaxiServer.log().stream()
                .filter(l -> l.startsWith("push token of +79190000002")).collect(Collectors.toList());
        AppDriver.run(a, () -> !sent.get().isEmpty());
        // Exactly one line is expected, so the token is sent once and with the value given to
        // onNewToken.
        assertEquals(List.of("push token of +79190000002: token-9190000002"), sent.get());
    }
}
