package lime.taxi.key.lib;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import lime.taxi.key.lib.ngui.frmFcmMessage;
import lime.taxi.key.lib.service.LimeFirebaseMessagingService;

import static org.junit.Assert.assertTrue;

/** Job 15: a pushed message, as the Firebase service receives it, opens the message screen. */
@RunWith(AppTestRunner.class)
public class PushJobTest {

    @Test
    public void messageShown() throws Exception {
        Activity main = AppDriver.acceptAgreement(AppDriver.signIn("9150000041"));
        Bundle data = new Bundle();
        data.putString("title", "Скидка");
        data.putString("body", "Сегодня поездки дешевле");
        Robolectric.buildService(LimeFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        Activity a = AppDriver.run(main);
        assertTrue(AppDriver.describe(a), a instanceof frmFcmMessage && AppDriver.shows(a, "Сегодня поездки дешевле"));
    }
}
