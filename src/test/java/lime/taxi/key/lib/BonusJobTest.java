package lime.taxi.key.lib;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.saturn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: promo codes entered from the drawer; the server accepts a known code once. */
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
}
