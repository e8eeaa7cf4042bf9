/*
 * Runs one search-and-pick flow twice: once with the YANDEX address base and a
 * YandexAddressProvider, once with GOOGLE and a GoogleAddressProvider, both set in the shared
 * Settings before sign-in. searchAndPick types a query, taps the first suggestion, waits for the
 * entrance list, picks an entrance, and then reads the pickup from the composing order rather than
 * from the screen.
 */
package lime.taxi.key.lib.address;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;


import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.ngui.utils.AddressBaseType;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.address.provider.GoogleAddressProvider;
import lime.taxi.key.lib.ngui.address.provider.YandexAddressProvider;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;

import static org.junit.Assert.assertTrue;

/** In a build for the Yandex or the Google address base: typed text, a suggestion, an entrance, taken as the pickup. */
@RunWith(AppTestRunner.class)
public class GeocoderSearchTest {

    @Test
    public void yandexSearch() throws Exception {
        // Each provider test uses its own phone number, so each signs in as a separate user.
        searchAndPick(AddressBaseType.YANDEX, new YandexAddressProvider(), "9170000001");
    }

    @Test
    public void googleSearch() throws Exception {
        searchAndPick(AddressBaseType.GOOGLE, new GoogleAddressProvider(), "9170000002");
    }

    private static void searchAndPick(AddressBaseType type, AddressProvider provider, String phone) throws Exception {
        Settings settings = SessionController.getInstance().getSettings();
        settings.addressBaseType = type;
        // The provider is set by reflection together with addressBaseType, so both name the same
        // address base before the app signs in.
        ReflectionHelpers.setField(settings, "addressProvider", provider);
        Activity a = AppDriver.acceptAgreement(AppDriver.signIn(phone));
        a = AppDriver.click(AppDriver.click(a, R.id.fbSearch), R.id.flSearch);

        a = AppDriver.type(a, "Тверская 7");
        ListView list = AppDriver.view(a, R.id.address_list);
        // The first suggestion is tapped whatever its text; the check at the end shows whether it
        // led to the right building.
        list.performItemClick(null, 0, 0);
        // The lambda needs a variable that is not reassigned; a is reassigned by the next line.
        Activity shown = a;
        // run keeps going until the entrance row appears, since the list is filled only after the
        // suggestion is resolved.
        a = AppDriver.run(a, () -> AppDriver.row(shown, "подъезд 1") != null);
        AppDriver.row(a, "подъезд 1").performClick();
        a = AppDriver.run(a);

        // The pickup is read from the order being composed, the state an order would be created
        // from.
        String from = SessionController.getInstance().getApplicationManager().mapState.getComposingOrder()
                .getAddressFrom().display().fullText();
        assertTrue(AppDriver.describe(a) + "\nfrom: " + from, from.contains("Тверская улица, 7, подъезд 1"));
    }
}
