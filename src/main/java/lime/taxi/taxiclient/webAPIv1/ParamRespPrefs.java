/*
 * Wraps a list of Config entries. The list starts empty, so a new object returns an empty list,
 * but setConfigList stores whatever it is given, null included.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParamRespPrefs implements Serializable{
	private static final long serialVersionUID = 1L;
	public ParamRespPrefs(){
	};
	
	private List<Config> configList = new ArrayList<Config>();

	public void setConfigList(List<Config> configList) {
		this.configList = configList;
	}

	public List<Config> getConfigList() {
		return configList;
	}
    @Override
    public String toString() {
        StringBuilder res = new StringBuilder("ParamRespPrefs [");
        res.append("configList=").append(configList);
        res.append("]");
        return res.toString();
    }
	
}
