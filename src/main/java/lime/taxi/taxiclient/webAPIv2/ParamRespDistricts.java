/*
 * Answer listing the served districts as DistrictInfo entries, bound from JSON by getter and
 * setter names, with unknown properties skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The districts the taxi serves.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespDistricts implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so an answer without the list still gives one to iterate.
     */
    List<DistrictInfo> districtList = new ArrayList<>();

    public ParamRespDistricts() {
    }

    public List<DistrictInfo> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictInfo> districtList) {
        this.districtList = districtList;
    }

    @Override
    public String toString() {
        return "ParamRespDistricts{" + "districtList=" + districtList + "}";
    }
}
