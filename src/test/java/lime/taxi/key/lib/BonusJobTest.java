/*
 * Drives the app from sign-in through its screens against the stub server to check bonuses: a
 * promo code entered twice is credited the first time and refused the second, an install-referrer
 * broadcast pre-fills the promo screen, and bonuses chosen while ordering are recorded on the
 * server's trip. Each test signs in with a different phone number, and AppTestRunner clears the
 * stored singletons between tests, so no test sees another's account or bonuses.
 */
package lime.taxi.key.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.trip.OrderJobTest;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * In the district with bonuses: promo codes entered from the drawer (the server accepts a known code once) or
 * brought by the install referrer; the bonuses offered when ordering pay part of the trip.
 */
@RunWith(AppTestRunner.class)
public class BonusJobTest {

    /**
     * Opens the promo screen from the drawer item, types the code and confirms. It returns the
     * message of ShadowDialog's latest dialog, so the result is the server's answer as the app
     * showed it. If confirming raised no new dialog, an earlier one would be read instead.
     */
    private static String promo(Activity main, String code) throws Exception {
        Activity a = AppDriver.click(main, R.id.liBonusRegisterPromocode);
        assertTrue(AppDriver.describe(a), a instanceof frmInputPromoCode);
        ((EditText) AppDriver.view(a, R.id.edPromoCode)).setText(code);
        AppDriver.click(a, R.id.btnOK);
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void promoCodeAcceptedOnceThenRefused() throws Exception {
        Activity main = AppDriver.acceptAgreement(AppDriver.signIn("9150000001"));
        // The second entry differs only in letter case, yet it is expected to be refused as
        // already used, so "WELCOME" counts as the same code as "welcome".
        assertEquals("Начислено 200 бонусов", promo(main, "welcome"));
        assertEquals("Промокод уже использован", promo(main, "WELCOME"));
    }

    @Test
    public void referrerPromoCodeOfferedOnTheMapScreen() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=friend&taxipromo=welcome"));
        // Running the main screen is enough to reach the promo screen here; no drawer click is
        // involved.
        Activity a = AppDriver.run(AppDriver.acceptAgreement(AppDriver.signIn("9150000002")));
        assertTrue(AppDriver.describe(a), a instanceof frmInputPromoCode);
        assertEquals("WELCOME", ((EditText) AppDriver.view(a, R.id.edPromoCode)).getText().toString());
    }

    @Test
    public void bonusesOfferedWhenOrderingPayPartOfTheTrip() throws Exception {
        // Sets the location that OrderJobTest's order flow starts from, before sign-in, so the
        // main screen picks it up.
        OrderJobTest.atTverskaya7();
        Activity a = AppDriver.acceptAgreement(AppDriver.signIn("9150000003"));
        // The 200 bonuses are credited first, so the order dialog has bonuses to offer.
        assertEquals("Начислено 200 бонусов", promo(a, "welcome"));
        a = OrderJobTest.pickup(a);
        // Pausing must come before the tap, or the test can wait on an animation that never
        // settles.
        ShadowChoreographer.setPaused(true); // as OrderJobTest.create: the search's animation never ends
        AppDriver.view(a, R.id.btnCreateOrder).performClick();
        // Waits until the order dialog offers paying with bonuses up to 99; the switch looked up
        // next belongs to that dialog.
        AppDriver.run(a, () -> AppDriver.dialogTexts().contains("Можно оплатить бонусами до 99"));
        ((SwitchCompat) ShadowDialog.getLatestDialog().findViewById(R.id.swUseBonus)).setChecked(true);
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Follows the screens until "Looking for a car" is shown, then on to the end of the trip.
        a = OrderJobTest.tripEnded(OrderJobTest.follow(a, screen -> AppDriver.shows(screen, "Looking for a car")));
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "Paid with bonuses: 200"));
        // Reads the order back from the stub server by the refId the app holds, so the amounts
        // checked are the server's, not the screen's. With a delta of 0, the bonus sum of 200 and
        // the cost of 50 must match exactly.
        TripInfo trip = AppDriver.server().orders().find(
                SessionController.getInstance().getApplicationManager().getOrderInfo().getRefId()).info.getTripInfo();
        assertEquals(200, trip.getBonusPaySum(), 0);
        assertEquals(50, trip.getCost(), 0);
    }
}
