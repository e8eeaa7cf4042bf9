package lime.taxi.key.lib.ngui.address.storeserialized;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

/**
 * Stored form of an address (history and favorites). The JSON names its subclass, so the stored
 * text reads back as StoreSerializedAddress into the right subclass.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "storeType")
@JsonSubTypes({
        // The names "lime" and "custom" are written into the stored JSON. Renaming one makes the
        // records already stored under it unreadable.
        @JsonSubTypes.Type(value = StoreSerializedLimeAddress.class, name = "lime"),
        @JsonSubTypes.Type(value = StoreSerializedCustomAddress.class, name = "custom")
})
public abstract class StoreSerializedAddress {

    public StoreSerializedAddress() {
    }

    // Сериализованный адрес, который хранится в этой записи
    public abstract SerializedAddress getSerializedAddress();

    @Override
    public String toString() {
        // Names the subclass, so the two kinds of address can be told apart in logs.
        return getClass().getSimpleName() + ": [" + getSerializedAddress() + "]";
    }
}
