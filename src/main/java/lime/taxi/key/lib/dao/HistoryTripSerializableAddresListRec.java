/*
 * Jackson bean for a stored trip route. The mapper builds it with the no-argument constructor and
 * fills it through the getter/setter pair, and ignoreUnknown lets JSON with extra fields still
 * read.
 */
package lime.taxi.key.lib.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;

/**
 * The route of a past trip as stored in the triphistory table's JSON column.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryTripSerializableAddresListRec {

    /**
     * Starts empty, so JSON without this field reads as an empty route.
     */
    private List<SerializedLimeAddress> serializedAddressList = new ArrayList<SerializedLimeAddress>();

    public HistoryTripSerializableAddresListRec() {
    }

    public List<SerializedLimeAddress> getSerializedAddressList() {
        return serializedAddressList;
    }

    public void setSerializedAddressList(List<SerializedLimeAddress> serializedAddressList) {
        this.serializedAddressList = serializedAddressList;
    }
}
