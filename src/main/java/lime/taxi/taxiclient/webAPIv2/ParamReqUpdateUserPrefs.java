/*
 * Carries user preference updates as a map from the key constants below to values of any type,
 * together with the authentication record. Callers fill the map returned by getUserPreferencesMap,
 * and no setter can replace that map.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqUpdateUserPrefs implements Serializable {

    // keys for userPreferencesMap
    public static final String KEY_EMAIL                = "email";
    public static final String KEY_USER_NAME            = "user_name";
    /**
     * Values are typed Object, so entries under different keys may hold different types, and
     * readers must cast each one.
     */
    public static final String KEY_USER_AGREEMENT_VER   = "user_agreement_ver";

    private static final long serialVersionUID = 1L;

    private ParamReqAuthRec authrec;

    // Parameters

    private HashMap<String, Object> userPreferencesMap = new HashMap<>(); // can't be null, there is no setter

    // constructors

    public ParamReqUpdateUserPrefs() {
    }

    /**
     * Sets authrec, which has no setter in this class; the map starts empty.
     */
    public ParamReqUpdateUserPrefs(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    // getters & setters

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }


    /** must be never NULL! */
    public HashMap<String, Object> getUserPreferencesMap() {
        return userPreferencesMap;
    }

    @Override
    public String toString() {
        return "ParamReqUpdateUserPrefs{" +
                "authrec=" + authrec +
                "userPreferencesMap=" + userPreferencesMap +
                '}';
    }
}
