package lime.taxi.key.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.state.NewOrderComposingState;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A link to the app's host opens the app with the route it carries. */
@RunWith(AppTestRunner.class)
public class DeepLinkTest {

    @Test
    public void orderLinkFillsTheRoute() throws Exception {
        AppDriver.acceptAgreement(AppDriver.signIn("9110000005"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://taxi.example.org/order?start_latitude=55.7570"
                + "&start_longitude=37.6145&from_address=Kremlin&end_latitude=55.7497&end_longitude=37.5920&to_address=Arbat"));
        // Finds the activity whose intent filter takes this link. Setting it as the component
        // makes the start go there explicitly.
        ActivityInfo receiver = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        link.setComponent(new ComponentName(receiver.packageName, receiver.name));
        Activity a = AppDriver.run(AppDriver.start(link));
        // frmTop hands on to the main screen after a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a = AppDriver.run(a);
        // The cast holds only if the app is composing a new order; otherwise it throws.
        String route = ((NewOrderComposingState) SessionController.getInstance().getApplicationManager().getCurrentState())
                .getComposingOrder().getAddressList().toString();
        // The pickup (Kremlin) is then taken over by the map's own address lookup, so only the destination is asserted.
        assertTrue(AppDriver.describe(a) + route, route.contains("name=Arbat"));
    }
}
