package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The result of paying by a bound card: success 0 means paid, any other code means the payment
 * failed, with the bank's or server's text in errorMessage when there is one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespPayCardBind implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An int code, not a boolean: 0 means paid and every other value a failure, so compare it with
     * 0. Jackson fills this public field directly.
     */
    public int success;
    public String errorMessage;

    public ParamRespPayCardBind() {
    }

    public ParamRespPayCardBind(int success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "ParamRespPayCardBind{" + "success=" + success + ", errorMessage=" + errorMessage + "}";
    }
}
