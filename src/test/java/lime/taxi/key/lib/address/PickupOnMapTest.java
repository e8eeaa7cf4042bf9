/*
 * Moves the map camera to Тверская 7, ends a touch on the map, advances the main looper so the
 * lookup can start, and waits for the server's address to appear. OK then takes that address as
 * the pickup and leads to frmSuggestLime, which shows it in its own format.
 */
package lime.taxi.key.lib.address;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.ngui.frmSuggestLime;
import lime.taxi.saturn.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user drags the map; the address under the pin comes from the server and is taken as the pickup. */
@RunWith(AppTestRunner.class)
public class PickupOnMapTest {

    @Test
    public void addressUnderThePinBecomesThePickup() throws Exception {
        Activity a = AppDriver.acceptAgreement(AppDriver.signIn("9120000010"));
        MapView map = AppDriver.view(a, R.id.mapView);
        // The camera is moved from the map's ready callback, because the map object is only
        // reachable there.
        map.getMapAsync(m -> m.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.7590, 37.6120), 16)));
        // Only an ACTION_UP is sent; the end of a gesture is what the screen reacts to by looking
        // up the address under the pin.
        map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the lookup waits for the map to settle
        Activity shown = a;
        // The answer arrives later from the server, so run waits until the street text is shown.
        a = AppDriver.run(a, () -> AppDriver.shows(shown, "Тверская улица, 7"));

        a = AppDriver.click(a, R.id.btnOK);
        assertTrue(AppDriver.describe(a), AppDriver.content(a) instanceof frmSuggestLime);
        // The same address appears on frmSuggestLime as city, street and number without commas.
        assertTrue(AppDriver.shows(a, "Москва Тверская улица 7"));
    }
}
