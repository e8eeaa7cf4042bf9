/*
 * Marks the car-has-arrived stage of an active order. Entering it records and tracks the order
 * through the base class, then announces the arrival with a sticky bus event and a message. The
 * description shows the car's colour, model and plate number.
 */
package lime.taxi.key.lib.service.state;

import android.content.res.Resources;

import de.greenrobot.event.EventBus;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * Состояние, когда автомобиль подан и ожидает.
 *
 */
public class AutoArrivedState extends ActiveOrderState {

	public static class Event {};
	
	protected AutoArrivedState(ApplicationManager context) {
		super(context);
	}

	/**
	 * Вызывается при переходе в это состояние.
	 * @param order актуальное состояние заказа с сервера.
	 */
	@Override
	public void onEnterWithInfo(ParamRespOrderInfo order) {
		super.onEnterWithInfo(order);
		// Posted sticky so that subscribers registering after entry still receive the arrival
		// event.
		EventBus.getDefault().postSticky(new Event());
		getServiceLocator().showMessage(1);
	}

	@Override
	public String getDescription() {
		Resources res = ClientApplication.getInstance().getResources();
		AutoInfo autoInfo = this.order.getAutoinfo();
		return res.getString(R.string.state_autoarrived_descr, 
				autoInfo.getAuto_color(), 
				autoInfo.getAuto_model(), 
				autoInfo.getAuto_number());
	}
	
	
}
