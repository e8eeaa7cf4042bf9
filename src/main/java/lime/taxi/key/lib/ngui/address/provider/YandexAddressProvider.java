/*
 * Yandex variant of the address provider: nearby search reverse-geocodes the point through
 * YandexGeocoder, and the next screen depends on the current address and the AddressBuilder.
 */
package lime.taxi.key.lib.ngui.address.provider;

import android.support.v4.app.Fragment;

import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.builder.AddressBuilder;
import lime.taxi.key.lib.ngui.frmAddressCommentCustom;
import lime.taxi.key.lib.ngui.frmSuggestYandex;
import lime.taxi.key.lib.service.YandexGeocoder;

public class YandexAddressProvider extends AddressProvider {

    @Override
    public Fragment nextFragment() {
        // An unspecified map address leads to the custom comment screen. An unspecified address
        // with the builder enabled leads to Yandex suggestions, and anything else gives null. The
        // builder must already be set.
        if(address instanceof MapAddress && !address.isSpecified()){
            return frmAddressCommentCustom.create();
        } else if(builder.isEnabled() && !address.isSpecified()) {
            return frmSuggestYandex.Companion.newInstance();
        }
        return null;
    }

    @Override
    public List<Address> searchNearby(double latitude, double longitude, double radius, int limit) {
        // Radius and limit are ignored; only latitude and longitude reach the geocoder.
        return YandexGeocoder.Companion.getInstance().reverseGeocode(latitude, longitude);
    }

    @Override
    public Fragment createSuggestFragment(String baseType, String text, boolean departure) {
        reset();
        builder = new AddressBuilder(text, baseType, departure);
        return frmSuggestYandex.Companion.newInstance();
    }

    @Override
    public Fragment createCustomFragment(String baseType, String comment) {
        reset();
        builder = new AddressBuilder(comment, baseType, true);
        return frmAddressCommentCustom.create();
    }

    @Override
    public Fragment createSearchFragment(String baseType, String text, boolean departure) {
        // The current address is kept (no reset), so nextFragment chooses from it and the new
        // builder.
        builder = new AddressBuilder(text, baseType, departure);
        return nextFragment();
    }
}
