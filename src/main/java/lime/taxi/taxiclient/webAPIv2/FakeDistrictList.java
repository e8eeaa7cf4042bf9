/*
 * Wraps the fake districts in an object, so the JSON file is read as one object with a
 * districtList property; unknown properties are skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of fake districts read from their JSON file.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FakeDistrictList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so a file without the property still gives a list to iterate.
     */
    List<FakeDistrict> districtList = new ArrayList<>();

    public FakeDistrictList() {
    }

    public List<FakeDistrict> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<FakeDistrict> districtList) {
        this.districtList = districtList;
    }

    @Override
    public String toString() {
        return "FakeDistrictList{" + "districtList=" + districtList + "}";
    }
}
