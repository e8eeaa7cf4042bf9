/*
 * Lists three address sources, each tied to a string resource. toString returns that label, read
 * from the application's resources on every call rather than stored.
 */
package lime.taxi.key.lib.ngui.utils;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.saturn.R;

public enum AddressBaseType {
    LIME(R.string.address_base_type_lime),
    YANDEX(R.string.address_base_type_yandex),
    GOOGLE(R.string.address_base_type_google);

    private int labelResId;

    AddressBaseType(int labelResId) {
        this.labelResId = labelResId;
    }

    @Override
    public String toString() {
        return ClientApplication.getInstance().getResources().getString(labelResId);
    }
}
