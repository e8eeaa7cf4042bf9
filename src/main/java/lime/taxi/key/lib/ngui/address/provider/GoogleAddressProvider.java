/*
 * Google variant of the address provider: nearby search reverse-geocodes the point through
 * GoogleAddressFinder, and the next screen depends on the current address and the AddressBuilder.
 */
package lime.taxi.key.lib.ngui.address.provider;

import android.support.v4.app.Fragment;

import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.builder.AddressBuilder;
import lime.taxi.key.lib.ngui.frmAddressCommentCustom;
import lime.taxi.key.lib.ngui.frmSuggestGoogle;
import lime.taxi.key.lib.service.GoogleAddressFinder;

public class GoogleAddressProvider extends AddressProvider {

    @Override
    public Fragment nextFragment() {
        // An unspecified map address leads to the custom comment screen. Otherwise, with the
        // builder enabled and the address unspecified, it leads to Google suggestions; in all
        // other cases it returns null. The builder must already be set.
        if(address instanceof MapAddress && !address.isSpecified()){
            return frmAddressCommentCustom.create();
        } else if(builder.isEnabled() && !address.isSpecified()) {
            return frmSuggestGoogle.Companion.newInstance();
        }
        return null;
    }

    @Override
    public List<Address> searchNearby(double latitude, double longitude, double radius, int limit) {
        // Only the coordinates are passed on; radius and limit are not used.
        return GoogleAddressFinder.Companion.getInstance().reverseGeocode(latitude, longitude);
    }

    @Override
    public Fragment createSuggestFragment(String baseType, String text, boolean departure) {
        reset();
        builder = new AddressBuilder(text, baseType, departure);
        return frmSuggestGoogle.Companion.newInstance();
    }

    @Override
    public Fragment createCustomFragment(String baseType, String comment) {
        reset();
        builder = new AddressBuilder(comment, baseType, true);
        return frmAddressCommentCustom.create();
    }

    @Override
    public Fragment createSearchFragment(String baseType, String text, boolean departure) {
        // Unlike the suggest and custom paths, this does not reset, so the current address still
        // decides the next fragment.
        builder = new AddressBuilder(text, baseType, departure);
        return nextFragment();
    }
}
