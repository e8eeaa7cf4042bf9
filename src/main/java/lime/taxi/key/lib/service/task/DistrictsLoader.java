/*
 * Loads the district list through the session controller. districts stays null until run finishes,
 * and also ends up null when the controller returns no response.
 */
package lime.taxi.key.lib.service.task;

import java.util.List;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;

public class DistrictsLoader implements Runnable {


    public List<DistrictInfo> districts;

    @Override
    public void run() {
        ParamRespDistricts resp = SessionController.getInstance().loadDistricts();
        districts = resp!=null ?  resp.getDistrictList() : null;
    }
}
