/*
 * Matches an address description against the localized house and work labels from the app's string
 * resources, comparing trimmed, lower-cased text, so " Home " matches "home"; a null on either
 * side never matches.
 */
package lime.taxi.key.lib.utils;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.saturn.R;

public class AddressUtils {
    public static boolean equalsTrimmedIgnoreCase(String a, String b) {
        if (a == null || b == null)
            return false;
        return a.trim().toLowerCase().equals(b.trim().toLowerCase());
    }

    public static boolean isHouseAddress(String descr) {
        return equalsTrimmedIgnoreCase(descr, ClientApplication.getInstance().getResources().getString(R.string.addr_descr_house));
    }

    public static boolean isWorkAddress(String descr) {
        return equalsTrimmedIgnoreCase(descr, ClientApplication.getInstance().getResources().getString(R.string.addr_descr_work));
    }
}
