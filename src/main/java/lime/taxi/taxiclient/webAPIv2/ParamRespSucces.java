package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The answer to a call that only succeeds or fails; msg carries the server's text for the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespSucces implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A response that leaves out success reads as a failure, since a boolean field starts false.
     */
    boolean success;
    /**
     * Null when the response has no msg.
     */
    String msg;

    public ParamRespSucces() {
    }

    public ParamRespSucces(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ParamRespSucces{" + "success=" + success + ", msg=" + msg + "}";
    }
}
