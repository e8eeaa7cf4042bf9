/*
 * Request body for getAutoImage, holding an auth record, an autoid and a picture type, read and
 * written by Jackson with unknown properties ignored.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqAutoImage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * These are the values meant for pictureType; the field accepts any int, and its default of 0
     * matches neither constant.
     */
    public static final int MINIPICTURE = 1;
    public static final int BIGPICTURE = 2;
    ParamReqAuthRec authrec;
    /**
     * A primitive int, so an unset value reads as 0 rather than null.
     */
    int autoid;
    int pictureType;

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public int getAutoid() {
        return autoid;
    }

    public void setAutoid(int autoid) {
        this.autoid = autoid;
    }

    public int getPictureType() {
        return pictureType;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    @Override
    public String toString() {
        return "ParamReqAutoImage [authrec=" + authrec + ", autoid=" + autoid + ", pictureType=" + pictureType + "]";
    }


}
