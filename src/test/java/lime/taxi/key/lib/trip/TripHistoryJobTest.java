package lime.taxi.key.lib.trip;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.frmFromMap;
import lime.taxi.key.lib.ngui.frmMainWithMap;
import lime.taxi.key.lib.ngui.frmTripHistory;
import lime.taxi.key.lib.ngui.frmTripHistoryRec;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A finished trip is listed in the history from the drawer, opened with its route, repeated, and deleted. */
@RunWith(AppTestRunner.class)
public class TripHistoryJobTest {

    @Test
    public void tripRepeatedAndDeleted() throws Exception {
        Activity a = OrderJobTest.tripEnded("9131000001");
        Location there = new Location(LocationManager.GPS_PROVIDER); // the trip took the user to Тверская улица, 13
        there.setLatitude(55.7613);
        there.setLongitude(37.6094);
        // Simulated after the trip ends and before payment, so the map afterwards locates the user
        // at the destination rather than at the pickup.
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(there);
        a = OrderJobTest.paidInCashAndRated(a);
        // the map has found where the user is, and its order check (a background thread) has answered
        a = OrderJobTest.follow(a, screen -> pickup().endsWith("Тверская улица, 13") && composing().getRespCheckOrder() != null);
        a = openTrip(a);
        // The trip page shows the pickup with its entrance and the total of 250.
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "Тверская улица, 7, подъезд 1") && AppDriver.shows(a, "= 250"));
        // Repeating copies the trip's pickup into the composing order.
        shadowOf(a).clickMenuItem(R.id.menu_copy_order);
        a = OrderJobTest.follow(a, screen -> pickup().endsWith("Тверская улица, 7, подъезд 1"));
        // Two backs: one from the trip page, then one from the history list.
        a.onBackPressed();
        a.onBackPressed();
        // the composing screen: frmMainWithMap, or frmFromMap where the map's own lookup came first
        a = OrderJobTest.follow(a, screen -> AppDriver.content(screen) instanceof frmMainWithMap || AppDriver.content(screen) instanceof frmFromMap);
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "Тверская улица, 7, подъезд 1"));

        // The trip is still listed after being repeated.
        a = openTrip(a);
        shadowOf(a).clickMenuItem(R.id.menu_delete);
        // After deletion the list is empty.
        a = OrderJobTest.follow(a, screen -> AppDriver.content(screen) instanceof frmTripHistory && AppDriver.shows(screen, "No trips yet"));
        assertFalse(AppDriver.describe(a), AppDriver.shows(a, "Тверская улица, 7"));
    }

    private static ComposingOrderData composing() {
        return SessionController.getInstance().getApplicationManager().mapState.getComposingOrder();
    }

    private static String pickup() {
        return composing().getAddressFrom().display().fullText();
    }

    /** From the drawer, the trip history, and in it the trip from Тверская 7. */
    private static Activity openTrip(Activity a) throws Exception {
        AppDriver.view(a, R.id.liHistory).performClick();
        // The history fills later, so follow waits for the row.
        a = OrderJobTest.follow(a, screen -> AppDriver.row(screen, "Тверская улица, 7") != null);
        AppDriver.row(a, "Тверская улица, 7").performClick();
        return OrderJobTest.follow(a, screen -> AppDriver.content(screen) instanceof frmTripHistoryRec);
    }
}
