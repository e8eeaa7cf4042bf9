/*
 * An address that points at a Place record, with an optional note. It serializes as a place-type
 * web address made of the place index and the note. point uses the place's own coordinates first
 * and falls back to those of its building. display shows the place name with the note and a
 * description made of city, street and building. The icon is chosen from the place category's icon
 * file name through PlacesIcons. copy shares the Place object, and storeSerialized returns null.
 */
package lime.taxi.key.lib.ngui.address.old;

import lime.taxi.key.lib.dao.addressbase.old.Building;
import lime.taxi.key.lib.dao.addressbase.old.Place;
import lime.taxi.key.lib.dao.addressbase.old.Ulica;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.DisplayAddress;
import lime.taxi.key.lib.ngui.address.PlacesIcons;
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;

public class PlaceAddress extends LimeAddress {

    public SerializedAddress serialized() {
        return serializedPlace();
    }

    Place place;

    public PlaceAddress(Place place, String extraText) {
        this.place = place;
        this.extraText = extraText;
    }

    public Place getPlace() {
        return place;
    }

    public SerializedLimeAddress serializedPlace() {
        return new SerializedLimePlaceAddress(place.getIdx(), extraText);
    }

    // Возвращает координаты, если возможно. Может вернуть null
    @Override
    public Point point() {
        // A place whose latitude or longitude is exactly 0 is treated as having no coordinates of
        // its own, so the building's coordinates are used instead. The result is null only when
        // the place or its building is missing.
        if (place != null && place.getLatitude() != 0 && place.getLongitude() != 0) {
            return new Point(place.getLatitude(), place.getLongitude());
        } else if (place != null && place.getBuildingRef() != null) {
            return new Point(place.getBuildingRef().getLatitude(), place.getBuildingRef().getLongitude());
        } else return null;
    }

    // Получаем название улицы здания
    private String streetName() {
        // Returns "" when the place has no building or the building has no street, so fullAddress
        // falls back to the city alone.
        Building bld = place.getBuildingRef();
        if (bld == null) return "";
        Ulica ulica = bld.getUlicaRef();
        if (ulica == null) return "";
        return ulica.getName().trim();
    }

    /**
     * Returns null rather than "" when the building or its name is missing; fullAddress checks for
     * both null and empty values.
     */
    private String buildingName() {
        if (place.getBuildingRef() == null) {
            return null;
        }
        String bldnName =  place.getBuildingRef().getName();
        if (bldnName == null) return null;
        return bldnName.trim();
    }


    @Override
    public Address copy() {
        return new PlaceAddress(place, extraText);
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public StoreSerializedAddress storeSerialized() {
        return null;
    }

    public Place getPlaceRef() {
        return place;
    }

    @Override
    public DisplayAddress display() {
        return new DisplayAddress(
                placeIcon(),
                "",
                nameWithExtra(),
                fullAddress(),
                ""
        );
    }

    private Integer placeIcon() {
        // The category icon name must match a PlacesIcons constant exactly, such as "cafe". An
        // unknown name such as "Cafe" makes valueOf throw IllegalArgumentException, which is
        // swallowed so the generic place icon is returned.
        if (getPlace().getPlacesCatRef() != null && getPlace().getPlacesCatRef().getIconfilename() != null) {
            String iconAddr = getPlace().getPlacesCatRef().getIconfilename();
            try {
                return PlacesIcons.valueOf(iconAddr).iconRes();
            } catch (IllegalArgumentException e) { /* pass */ }
        }
        return R.drawable.ic_place_grey600_24dp;
    }

    private String nameWithExtra() {
        String address = place.getName();
        if ((extraText == null) || (extraText.equals("")))
            return address;
        else
            return address + ", " + extraText;
    }

    private String fullAddress() {
        String address = place.getCityRef().getName();
        String street = streetName();
        String building = buildingName();
        // Street and building must both be non-empty to give, for example, "Moscow, Tverskaya, 7";
        // if either is missing, only the city name is returned.
        if (street != null && building != null && !street.equals("") && !building.equals("")) {
            return address + ", " + street + ", " + building;
        } else {
            return address;
        }
    }


}
