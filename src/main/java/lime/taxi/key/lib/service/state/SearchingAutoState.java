/*
 * Tracks an order while a car is searched for, and offers an alternative option once. The
 * description switches to the alternative text while that option is offered and not yet shown. The
 * first same-status update that finds it plays a ringtone and triggers the order service.
 */
package lime.taxi.key.lib.service.state;

import android.content.res.Resources;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class SearchingAutoState extends ActiveOrderState {

	/**
	 * alterShown is set by markAlterShown and alterPrompted when the prompt sounds; both reset on
	 * each entry.
	 */
	private boolean alterShown = false;
	private boolean alterPrompted = false;

	public SearchingAutoState(ApplicationManager context) {
		super(context);
	}

	/**
	 * входит в состояние и сбрасывает флаги альтернативного варианта
	 * 
	 * @param order
	 */
	@Override
	public void onEnterWithInfo(ParamRespOrderInfo order) {
		super.onEnterWithInfo(order);
		alterShown = false;
		alterPrompted = false;
	}

	@Override
	public String getDescription() {
		Resources res = ClientApplication.getInstance().getResources();
		if (isNeedShowAlter()) {
			return res.getString(R.string.state_searchingauto_descr_speed_search,
					order.getEstimCostInfo().getAlterOptionUserInfo());
		} else {
			return res.getString(R.string.state_searchingauto_descr);
		}

	}

	public boolean isNeedShowAlter() {
		return order.isNeedShowAlterOption() && !alterShown && order.getAlterEstimCostInfo() != null;
	}

	public void markAlterShown() {
		this.alterShown = true;
	}

	/**
	 * Один раз оповещает пользователя, когда появился альтернативный вариант
	 */
	@Override
	protected void onSameStatusUpdate() {
		super.onSameStatusUpdate();
		// Runs once per entry, since alterPrompted stays true until the next onEnterWithInfo.
		if (isNeedShowAlter() && !alterPrompted) {
			alterPrompted = true;
			getServiceLocator().playRingtone();
			getServiceLocator().triggerOrderService();
		}
	}
	
	
}
