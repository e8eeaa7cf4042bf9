package lime.taxi.key.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.saturn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: promo codes entered from the drawer (the server accepts a known code once) or brought by the install referrer. */
@RunWith(AppTestRunner.class)
public class BonusJobTest {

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
        assertEquals("Начислено 200 бонусов", promo(main, "welcome"));
        assertEquals("Промокод уже использован", promo(main, "WELCOME"));
    }

    @Test
    public void referrerPromoCodeOfferedOnTheMapScreen() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=friend&taxipromo=welcome"));
        Activity a = AppDriver.run(AppDriver.acceptAgreement(AppDriver.signIn("9150000002")));
        assertTrue(AppDriver.describe(a), a instanceof frmInputPromoCode);
        assertEquals("WELCOME", ((EditText) AppDriver.view(a, R.id.edPromoCode)).getText().toString());
    }
}
