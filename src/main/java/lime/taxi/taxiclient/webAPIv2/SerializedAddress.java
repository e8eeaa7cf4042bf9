package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * An address as the client sends and stores it. The JSON property "type" names the kind of
 * address, and Jackson reads it back as the matching subclass.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({
        // Each name must equal the TYPE that subclass's getType returns: EXISTING_PROPERTY writes
        // "type" from getType and reads it back through this list. With no defaultImpl, a type not
        // listed here fails to read.
        @JsonSubTypes.Type(value = SerializedLimeBuildingAddress.class, name = SerializedLimeBuildingAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedLimeCityAddress.class, name = SerializedLimeCityAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedLimePlaceAddress.class, name = SerializedLimePlaceAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedLimeManualAddress.class, name = SerializedLimeManualAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedYandexAddress.class, name = SerializedYandexAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedGoogleAddress.class, name = SerializedGoogleAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedCustomAddress.class, name = SerializedCustomAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedMapAddress.class, name = SerializedMapAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedEmptyAddress.class, name = SerializedEmptyAddress.TYPE)
})
public abstract class SerializedAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The kind of address; each subclass gives its own fixed name.
     */
    public abstract String getType();
}
