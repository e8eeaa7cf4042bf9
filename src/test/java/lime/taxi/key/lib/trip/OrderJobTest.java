package lime.taxi.key.lib.trip;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.Predicate;

import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.ngui.frmCanceledOrder;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;
import lime.taxi.stub.server.TaxiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order from the pickup under the pin, moved on by the dispatcher, to its end. */
@RunWith(AppTestRunner.class)
public class OrderJobTest {

    /** The device is at Тверская улица 7 and lets the app locate it. */
    public static void atTverskaya7() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.7590);
        here.setLongitude(37.6120);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Granted so the app reads the location set above without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** From the map screen: the located address with porch 1 as the pickup. */
    public static Activity pickup(Activity a) throws Exception {
        Activity main = a;
        // Waits until the located address is shown before confirming it.
        a = AppDriver.click(AppDriver.run(a, () -> AppDriver.shows(main, "Тверская улица, 7")), R.id.btnOK);
        AppDriver.row(a, "подъезд 1").performClick();
        return AppDriver.run(a);
    }

    /** Sends the order composed. */
    static Activity create(Activity a) throws Exception {
        ShadowChoreographer.setPaused(true); // else the search's endless animation keeps the looper busy for ever
        AppDriver.view(a, R.id.btnCreateOrder).performClick();
        return follow(a, shown -> AppDriver.shows(shown, "Looking for a car"));
    }

    /** An order driven by the dispatcher from the car found to the trip's end at 250; gives the payment screen. */
    static Activity tripEnded(String phone) throws Exception {
        return tripEnded(order(phone));
    }

    public static Activity tripEnded(Activity searching) throws Exception {
        Activity a = dispatch(searching, "found", "A car is found");
        a = dispatch(a, "arrived", "The car is waiting for you");
        // Each step waits for its screen text, so the commands reach the server in the order
        // found, arrived, trip, finish.
        return dispatch(dispatch(a, "trip", "On the way"), "finish 250", "Payment for the trip");
    }

    static Activity order(String phone) throws Exception {
        atTverskaya7();
        // The location is set before sign-in, so the map finds Тверская 7 when it first shows.
        return create(pickup(AppDriver.acceptAgreement(AppDriver.signIn(phone))));
    }

    /** Runs the app, its clock moving, until the screen shown meets the condition. */
    public static Activity follow(Activity a, Predicate<Activity> until) throws Exception {
        // A real 15 s bound. The real 50 ms pauses let the stub server's threads answer, while
        // idleFor moves the main looper's clock by 100 ms each turn.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // An always-true condition just picks up the activity now on top.
            a = AppDriver.run(a, () -> true);
            if (until.test(a))
                return a;
        }
        // The message names the last screen reached.
        throw new AssertionError("timed out on " + AppDriver.describe(a));
    }

    /** The dispatcher's command on this order; the app follows until it shows the text. */
    static Activity dispatch(Activity a, String command, String shown) throws Exception {
        // The refId goes after the command word, so "finish 250" is sent as "finish <refId> 250"
        // and "found" as "found <refId>".
        String refId = SessionController.getInstance().getApplicationManager().getOrderInfo().getRefId();
        String[] words = command.split(" ", 2);
        AppDriver.server().command(words[0] + " " + refId + (words.length > 1 ? " " + words[1] : ""));
        return follow(a, screen -> AppDriver.shows(screen, shown));
    }

    /** From the trip's payment screen: paid in cash, the driver rated 5, back on the map screen. */
    static Activity paidInCashAndRated(Activity a) throws Exception {
        AppDriver.view(a, R.id.btnPayCash).performClick();
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        a = follow(a, screen -> AppDriver.shows(screen, "Rate the driver"));
        ((RatingBar) AppDriver.view(a, R.id.rbVoditel)).setRating(5);
        AppDriver.view(a, R.id.btnOK).performClick();
        return follow(a, screen -> AppDriver.shows(screen, "Order from here"));
    }

    @Test
    public void orderFollowedToTheTripEndPaidInCash() throws Exception {
        Activity searching = order("9130000001");
        Activity a = dispatch(searching, "found", "A car is found");
        assertTrue(AppDriver.shows(a, "Kia Rio (белый)"));
        // Android hands the redirect to the single-top frmRedirect on top, which keeps its order screen: it follows too
        assertEquals("A car is found", ((AppCompatActivity) searching).getSupportActionBar().getTitle());
        AppDriver.row(a, "Confirm").performClick();
        a = follow(a, screen -> AppDriver.shows(screen, "The car is on its way"));
        a = dispatch(a, "arrived", "The car is waiting for you");
        a = dispatch(a, "trip", "On the way");
        a = dispatch(a, "finish 250", "Payment for the trip");
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "250"));
        paidInCashAndRated(a);
        // Rating 5 with no topics and no message is logged this way.
        assertTrue(TaxiServer.log().stream().anyMatch(line -> line.endsWith(": rated 5, topics [], null")));
    }

    @Test
    public void cardPaymentDeclined() throws Exception {
        // Approved for adding the card, then declined only for the charge below.
        AppDriver.server().setCardsApproved(true);
        atTverskaya7();
        Activity a = BankCardJobTest.addCard("9130000003");
        a.onBackPressed();
        a = pickup(AppDriver.run(a));
        AppDriver.row(a, "Cash").performClick();
        // Choosing the card replaces cash as the payment.
        AppDriver.row(AppDriver.run(a), "4111 11** **** 1111").performClick();
        a.onBackPressed();
        a = create(AppDriver.run(a));
        a = dispatch(a, "found", "A car is found");
        a = dispatch(a, "arriving", "The car is on its way");
        a = dispatch(a, "arrived", "The car is waiting for you");
        a = dispatch(a, "trip", "On the way");
        // With a card, finishing leaves the payment pending until the charge command.
        a = dispatch(a, "finish 250", "Payment in progress");
        // Switched only now, so the card stays added and only the charge is declined.
        AppDriver.server().setCardsApproved(false);
        a = dispatch(a, "charge", "Payment for the trip");
        AppDriver.view(a, R.id.btnPay).performClick();
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The decline comes as a dialog, and the screen stays on the payment so it can be tried
        // again.
        follow(a, screen -> AppDriver.dialogTexts().contains("Банк отклонил платёж"));
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "Payment for the trip"));
    }

    @Test
    public void orderCancelledByTheServer() throws Exception {
        Activity a = dispatch(order("9130000002"), "cancel", "Отменён диспетчером");
        assertTrue(AppDriver.describe(a), AppDriver.content(a) instanceof frmCanceledOrder);
    }
}
