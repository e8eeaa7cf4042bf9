package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

/**
 *  Простейший интерфейс адреса.
 * Позволяет всем объектам-дочерям адреса вернуть сериализованный адреса, который содержит
 * спецификацию конкретного адреса.
 *
 */
public interface IAddressDetails {

    // Дает сериализованный адрес
    SerializedAddress serialized();

    // Дает адрес для хранения
    StoreSerializedAddress storeSerialized();


    // Возвращает координаты, если возможно. Может вернуть null
    Point point();

    // Получаем отображаемую версию адреса
    DisplayAddress display();

    // Возвращает признак указания адреса - true, если адрес считается полностью заданным
    boolean isSpecified();


}
