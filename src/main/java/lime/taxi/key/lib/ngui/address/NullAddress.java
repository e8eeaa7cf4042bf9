package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedEmptyAddress;

/**
 *  Пустой адрес для заполнения списков
 */
public class NullAddress extends Address {

    public NullAddress () {

    }

    public String toString() {
        return "NullAddress: []";
    }

    @Override
    public Address copy() {
        // Copying returns the same instance, so every copy is the shared object.
        return this;
    }

        // Дает сериализованный адрес
    @Override
    public SerializedAddress serialized() {
        return new SerializedEmptyAddress();
    }

    @Override
    public StoreSerializedAddress storeSerialized() {
        // Storing a NullAddress is not supported; callers must check for it before asking for a
        // stored form.
        throw new IllegalStateException();
    }

    // NullAddress всегда задан, хоть и не содержит информации об адресе
    @Override
    public boolean isSpecified() {
        return true;
    }

    // Возвращает координаты, если возможно. Может вернуть null
    @Override
    public Point point() {
        return null;
    }

    // Получаем отображаемую версию адреса
    @Override
    public DisplayAddress display() {
        // Shows the generic place icon with all texts empty.
        return new DisplayAddress(R.drawable.ic_place_grey600_24dp, "", "", "", "");
    }

    public Object clone() {
        return copy();
    }

}
