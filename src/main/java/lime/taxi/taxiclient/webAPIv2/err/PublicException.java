package lime.taxi.taxiclient.webAPIv2.err;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * An error the server means the user to see: it answers with HTTP status 420 and this exception
 * as JSON, its message and a "type" that names the subclass (NeedReloginError, ...).
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = {"stackTrace", "cause", "suppressed", "localizedMessage"})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type",
        defaultImpl = PublicException.class)
@JsonSubTypes({
        // A missing or unlisted type still reads as PublicException through defaultImpl, so its
        // message reaches the user. The ignored Throwable properties stay out of the JSON.
        @JsonSubTypes.Type(value = PublicException.class, name = "PublicException"),
        @JsonSubTypes.Type(value = NeedReloginError.class, name = "NeedReloginError")
})
public class PublicException extends Exception {
    private static final long serialVersionUID = 1L;

    public PublicException() {
    }

    public PublicException(String message) {
        super(message);
    }
}
