/*
 * An address that names only a city, plus an optional note. It serializes as a city-type web
 * address carrying the city index and the note, and it takes its coordinates from the city.
 * display shows the city and the note, with the string resource address_notspecified_exact as the
 * description. isSpecified comes from LimeAddress, so the address counts as specified only when
 * the note is non-empty. storeSerialized returns null.
 */
package lime.taxi.key.lib.ngui.address.old;

import lime.taxi.key.lib.dao.addressbase.old.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.old.City;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.DisplayAddress;
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;

public class CityOnlyAddress extends LimeAddress {

    public SerializedAddress serialized() {
        return serializedCity();
    }

    private City city;

    public CityOnlyAddress(City city, String extraText) {
        this.city = city;
        this.extraText = extraText;
    }

    public City getCity() {
        return city;
    }

    public SerializedLimeAddress serializedCity() {
        // Requires a non-null city.
        return new SerializedLimeCityAddress(getCity().getIdx(), extraText);
    }
    
    // Возвращает координаты, если возможно. Может вернуть null
    @Override
    public Point point() {
        if (getCity() != null)
            return new Point(getCity().getLatitude(), getCity().getLongitude());
        else
            return null;
    }

    // Копирование адреса
    @Override
    public Address copy() {
        // The copy shares the same City object; only the wrapper is new.
        return new CityOnlyAddress(city, extraText);
    }

    // Клонирование адреса
    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public StoreSerializedAddress storeSerialized() {
        return null;
    }

    // Базовый адрес
    public BaseAddress getBaseAddress() {
        return getCity();
    }

    @Override
    public DisplayAddress display() {
        return new DisplayAddress(
                cityIcon(),
                "",
                fullName(),
                notSpecifiedLabel(),
                ""
        );
    }

    private Integer cityIcon() {
        return R.drawable.ic_location_city_grey600_24dp;
    }

    /**
     * For city "Kazan" and note "railway station" this gives "Kazan, railway station"; a null or
     * empty note gives just "Kazan".
     */
    private String fullName() {
        String address = getCity().getName();
        if ((extraText == null) || (extraText.equals("")))
            return address;
        else
            return address + ", " + extraText;
    }

    private String notSpecifiedLabel() {
        // Reads the label through the application singleton, so ClientApplication must be
        // initialised before display is called.
        return ClientApplication.getInstance().getString(R.string.address_notspecified_exact);
    }

}
