/*
 * An address that points at a Building record from the address database, with an optional note.
 * serialized sends the building index and the note as a building-type web address, and point takes
 * the building's coordinates. display puts street, house and note in the subtitle and the city in
 * the description. copy shares the same Building object, and storeSerialized returns null.
 */
package lime.taxi.key.lib.ngui.address.old;

import lime.taxi.key.lib.dao.addressbase.old.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.old.Building;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.DisplayAddress;
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;

/**
 * Хранение объекта Здание в адресе
 */
public class BuildingAddress extends LimeAddress {

    public SerializedAddress serialized() {
        return serializedBuilding();
    }

    // Хранимый объект Здание
    Building building;
    // Конструктор адреса из Здания
    public BuildingAddress(Building building, String extraText) {
        this.building = building;
        this.extraText = extraText;
    }

    // Строим сериализованный адрес
    public SerializedLimeAddress serializedBuilding() {
        // Dereferences building, so it needs a non-null building.
        return new SerializedLimeBuildingAddress(building.getIdx(), extraText);
    }

        // Возвращает координаты, если возможно. Может вернуть null
    @Override
    public Point point() {
        // A null building yields null, which fits the interface rule that point may return null.
        if (building != null)
            return new Point(building.getLatitude(), building.getLongitude());
            else
            return null;
    }

    @Override
    public Address copy() {
        return new BuildingAddress(building, extraText);
    }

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
        return building;
    }

    @Override
    public DisplayAddress display() {
        // The title and raw value are empty, so the row shows only the subtitle and the
        // description.
        return new DisplayAddress(
                iconRes(),
                "",
                fullStreetName(),
                cityName(),
                ""
        );
    }

    // Иконка для адреса
    public Integer iconRes() {
        return R.drawable.ic_home_grey600_24dp;
    }

    /**
     * For street "Lenina", building "5" and note "entrance 2" this gives "Lenina 5, entrance 2"; a
     * null or empty note drops the part after the comma.
     */
    private String fullStreetName() {
        String address =
                building.getUlicaRef().getName() + " "
                    + building.getName();
        if ((extraText == null) || (extraText.equals("")))
            return address;
        else
            return address + ", " + extraText;
    }

    private String cityName() {
        // Reads the city through the building's street, so both of those references must be set.
        return "" + building.getUlicaRef().getCityRef().getName();
    }


}
