package lime.taxi.key.lib.trip;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

import static org.junit.Assert.assertEquals;

/** Job 6: another option with its cost estimate and an order comment, sent with the order. */
@RunWith(AppTestRunner.class)
public class OrderOptionsJobTest {

    @Test
    public void optionAndCommentGoWithTheOrder() throws Exception {
        OrderJobTest.atTverskaya7();
        Activity a = OrderJobTest.pickup(AppDriver.acceptAgreement(AppDriver.signIn("9130000010")));
        AppDriver.row(a, "Комфорт").performClick(); // ~149 руб
        AppDriver.row(AppDriver.run(a), "Wishes").performClick();
        a = AppDriver.run(a);
        AppDriver.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Comment for the driver").performClick();
        a = AppDriver.run(a);
        ((EditText) AppDriver.view(a, R.id.edComment)).setText("с собакой");
        a = AppDriver.click(a, R.id.btnOK);
        OrderJobTest.create(a);
        ParamRespOrderInfo order = AppDriver.server().orders().find(
                SessionController.getInstance().getApplicationManager().getOrderInfo().getRefId()).info;
        assertEquals("с собакой", order.getComment());
        assertEquals("Комфорт", order.getEstimCostInfo().getOptionname());
        assertEquals(149, order.getEstimCostInfo().getCost(), 0);
    }
}
