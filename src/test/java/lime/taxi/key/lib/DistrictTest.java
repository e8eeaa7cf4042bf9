package lime.taxi.key.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import lime.taxi.key.lib.ngui.BrowserActivity;
import lime.taxi.key.lib.ngui.frmBrowser;
import lime.taxi.saturn.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The district is chosen on the first screen, or offered by the user's location. */
@RunWith(AppTestRunner.class)
public class DistrictTest {

    /** A city served by another app opens its page in the in-app browser. */
    @Test
    public void otherAppCityOpensItsPage() throws Exception {
        // The server is started before the launch, because the district list comes from it.
        AppDriver.server();
        Activity a = AppDriver.run(AppDriver.launch());
        AppDriver.check(a, R.id.rgDistrict, "Тверь");
        a = AppDriver.click(a, R.id.btnOK);
        assertTrue(AppDriver.describe(a), a instanceof BrowserActivity && AppDriver.content(a) instanceof frmBrowser);
        WebView page = AppDriver.view(a, R.id.webView);
        // The failure message is the URL that was actually loaded.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/about"));
    }

    /** On the main screen, a location in another district offers to change to it. */
    @Test
    public void locationInAnotherDistrictOffersIt() throws Exception {
        // The permission and the last known location are set before sign-in, so the main screen
        // finds them when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location north = new Location(LocationManager.GPS_PROVIDER);
        north.setLatitude(55.95);
        north.setLongitude(37.60);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, north);
        Activity a = AppDriver.acceptAgreement(AppDriver.signIn("9110000004", "Центральный"));
        // A location at 55.95 north lies outside "Центральный"; the test waits for the dialog
        // offering "Северный".
        AppDriver.run(a, () -> AppDriver.dialogTexts().contains("Северный"));
    }
}
