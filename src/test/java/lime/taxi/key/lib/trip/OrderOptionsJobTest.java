/*
 * Drives a signed-in client through the order screen's options under Robolectric and checks the
 * result in one of three places: what the test server stored with the order, what the screen or a
 * dialog shows, or the composing order's state. Each test starts from the same pickup fixture with
 * its own phone number. AppDriver steps hand back the current activity, so `a` is reassigned after
 * any step that can change screens. The pre-order test reaches the wishes sheet's private
 * controller by reflection and calls its menu, date and time listeners in that order, running
 * pending work between calls.
 */
package lime.taxi.key.lib.trip;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.ngui.frmErrorChooseCoupon;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A destination found by search, another option with its cost estimate and an order comment, sent with the order; the option's sheet through a rotation; a pre-order booked for the time chosen; a coupon checked when chosen, an expired one refused. */
@RunWith(AppTestRunner.class)
public class OrderOptionsJobTest {

    @Test
    public void optionAndCommentGoWithTheOrder() throws Exception {
        OrderJobTest.atTverskaya7();
        Activity a = OrderJobTest.pickup(AppDriver.acceptAgreement(AppDriver.signIn("9130000010")));
        a = AppDriver.click(AppDriver.click(a, R.id.llTo), R.id.flSearch);
        a = AppDriver.pickBuilding(a, "Ленинградское", "Ленинградское шоссе", "Ленинградское шоссе, 16");
        // The option's cost estimate appears as its name, a newline, two spaces and the cost; the
        // assertions below check that the same 818 reaches the order.
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "Комфорт\n  818"));
        AppDriver.row(a, "Комфорт").performClick();
        // Each click is followed by run so queued work settles before the next row is looked up on
        // the resulting screen.
        AppDriver.row(AppDriver.run(a), "Wishes").performClick();
        a = AppDriver.run(a);
        // The comment item lives in the latest dialog's decor view, not in the activity layout, so
        // the row lookup is done there.
        AppDriver.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Comment for the driver").performClick();
        a = AppDriver.run(a);
        ((EditText) AppDriver.view(a, R.id.edComment)).setText("с собакой");
        a = AppDriver.click(a, R.id.btnOK);
        OrderJobTest.create(a);
        // The order is found by the reference id the session holds after creation, so the checks
        // read what the server received rather than the local form.
        ParamRespOrderInfo order = AppDriver.server().orders().find(
                SessionController.getInstance().getApplicationManager().getOrderInfo().getRefId()).info;
        assertEquals("с собакой", order.getComment());
        assertEquals("Комфорт", order.getEstimCostInfo().getOptionname());
        // A delta of 0 requires the stored cost to be exactly 818.
        assertEquals(818, order.getEstimCostInfo().getCost(), 0);
        assertEquals("Ленинградское шоссе, 16", order.getToAddress());
    }

    @Test
    public void optionSheetKeptWhenTheDeviceRotates() throws Exception {
        OrderJobTest.atTverskaya7();
        Activity a = OrderJobTest.pickup(AppDriver.acceptAgreement(AppDriver.signIn("9130000013")));
        AppDriver.row(a, "Минивэн").performClick();
        AppDriver.row(AppDriver.run(a), "Минивэн").performClick(); // the option chosen opens its sheet
        // Rotation recreates the activity, so the check reads the dialog texts rather than `a`.
        a = AppDriver.rotate(AppDriver.run(a));
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("До шести пассажиров с багажом"));
    }

    @Test
    public void couponCheckedWhenChosen() throws Exception {
        OrderJobTest.atTverskaya7();
        Activity a = OrderJobTest.pickup(AppDriver.acceptAgreement(AppDriver.signIn("9130000014", "Центральный")));
        AppDriver.row(a, "Cash").performClick();
        a = AppDriver.run(a);
        AppDriver.row(a, "Скидка на первую поездку").performClick();
        // The row's chevron is asserted visible straight after the click, with no run in between.
        assertEquals(View.VISIBLE, AppDriver.row(a, "Скидка на первую поездку").findViewById(R.id.ivChevron).getVisibility());
    }

    @Test
    public void preOrderBookedForTheTimeChosen() throws Exception {
        OrderJobTest.atTverskaya7();
        Activity a = OrderJobTest.pickup(AppDriver.acceptAgreement(AppDriver.signIn("9130000012")));
        AppDriver.row(a, "Wishes").performClick();
        Fragment sheet = ((FragmentActivity) AppDriver.run(a)).getSupportFragmentManager().findFragmentByTag("bottomSheetOrderWishesFragment");
        // the time menu's "at" item, then what the date and time pickers hand on: tomorrow, 10:30
        Object pickers = ReflectionHelpers.getField(sheet, "dateTimeController");
        ((MenuItem.OnMenuItemClickListener) pickers).onMenuItemClick(new MenuBuilder(a).add("at"));
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls over months and years, so 31 December gives 1 January; the month
        // passed below stays zero-based, as Calendar returns it.
        tomorrow.add(Calendar.DATE, 1);
        // Lets pending work run so the date picker fragment exists before it is found by its tag.
        AppDriver.run(a, () -> true);
        ((CalendarDatePickerDialogFragment.OnDateSetListener) pickers).onDateSet((CalendarDatePickerDialogFragment) sheet.getFragmentManager()
                .findFragmentByTag("fragment_date_picker_name"), tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Same again, so the time picker opened by the date listener can be found.
        AppDriver.run(a, () -> true);
        ((RadialTimePickerDialogFragment.OnTimeSetListener) pickers).onTimeSet((RadialTimePickerDialogFragment) sheet.getFragmentManager()
                .findFragmentByTag("timePickerDialogFragment"), 10, 30);
        a = OrderJobTest.create(AppDriver.run(a));
        // The expected label comes from the same Calendar, so a date of 5 March gives "At 05.03
        // 10:30".
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "At " + new SimpleDateFormat("dd.MM").format(tomorrow.getTime()) + " 10:30"));
    }

    @Test
    public void expiredCouponRefusedWhenChosen() throws Exception {
        OrderJobTest.atTverskaya7();
        Activity a = OrderJobTest.pickup(AppDriver.acceptAgreement(AppDriver.signIn("9130000011", "Центральный"))); // the district with coupons
        AppDriver.row(a, "Cash").performClick();
        AppDriver.row(AppDriver.run(a), "Осенний купон").performClick();
        // the payment screen waits for the order check's answer, which refuses the coupon
        a = OrderJobTest.follow(a, screen -> screen instanceof frmErrorChooseCoupon);
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "Срок действия купона истёк"));
        // A refused coupon must also be cleared from the composing order, not just reported on
        // screen.
        assertNull(SessionController.getInstance().getApplicationManager().mapState.getComposingOrder().getCouponId());
    }
}
