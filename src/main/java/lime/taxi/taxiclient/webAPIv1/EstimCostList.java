/*
 * Wraps a list of EstimCostInfo and offers two conversions from webAPIv2 data. One takes a whole
 * check-order response and also copies its route points onto the first entry; the other takes a
 * bare list of v2 entries and copies only the entries. Both keep the v2 order and return null when
 * there is no source list.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;

public class EstimCostList implements Serializable {
	private static final long serialVersionUID = 1L;

	List<EstimCostInfo> costlist = new ArrayList<EstimCostInfo>();

	public EstimCostList() {
	}

	public EstimCostList(List<EstimCostInfo> costlist) {
		this.costlist = costlist;
	}

	public List<EstimCostInfo> getCostlist() {
		return costlist;
	}

	/**
	 * Unlike the list constructor, which stores its argument as given, this setter replaces null
	 * with a new empty list.
	 */
	public void setCostlist(List<EstimCostInfo> costlist) {
		this.costlist = costlist;
		if (this.costlist == null) {
			this.costlist = new ArrayList<EstimCostInfo>();
		}
	}
	
	public static EstimCostList createFrom(ParamRespCheckOrder paramRespCheckOrderV2) {
		if ((paramRespCheckOrderV2 == null) || (paramRespCheckOrderV2.getEstimCostList() == null)) 
			return null;
		EstimCostList estimCostListV1 = new EstimCostList();
		// idx counts the entries seen so far, so idx==1 marks the first pass. For example, 3
		// entries and 2 route points give 3 v1 entries: entry 0 gets a 2-point coords list, and
		// entries 1 and 2 keep null.
		int idx=0;
		for (lime.taxi.taxiclient.webAPIv2.EstimCostInfo estimCostInfoV2:paramRespCheckOrderV2.getEstimCostList()) {
			idx=idx+1;
			EstimCostInfo estimCostInfoV1 = EstimCostInfo.createFrom(estimCostInfoV2);
			estimCostListV1.getCostlist().add(estimCostInfoV1);
			// the route coordinates are attached to the first entry only
			if ((idx==1) && (paramRespCheckOrderV2.getCoords() != null)) {
				estimCostListV1.getCostlist().get(0).setCoords(new ArrayList<Point>());
				for (lime.taxi.taxiclient.webAPIv2.Point point:paramRespCheckOrderV2.getCoords()) {
					Point p=Point.createFrom(point);
					estimCostListV1.getCostlist().get(0).getCoords().add(p);
				}
			}	
		}
		return estimCostListV1;
		
	}

	public static EstimCostList createFrom(
		List<lime.taxi.taxiclient.webAPIv2.EstimCostInfo> estimCostListV2
	) {
		if (estimCostListV2 == null)
			return null;
		EstimCostList estimCostListV1 = new EstimCostList();
		for (lime.taxi.taxiclient.webAPIv2.EstimCostInfo estimCostInfoV2:estimCostListV2) {
			EstimCostInfo estimCostInfoV1 = EstimCostInfo.createFrom(estimCostInfoV2);
			estimCostListV1.getCostlist().add(estimCostInfoV1);
		}
		return estimCostListV1;
	}
}
