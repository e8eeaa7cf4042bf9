package lime.taxi.key.lib.service.state;

import android.content.res.Resources;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * Состояние, в котором ожидается подтверждение найденного автомобиля пользователем.
 *
 */
public class AutoConfirmState extends ActiveOrderState {

	public AutoConfirmState(ApplicationManager context) {
		super(context);
	}

	/**
	 * Вызывается, когда пользователь подтвердил поездку
	 */
	@Override
	public void onConfirmAuto() {
		// Confirmation moves into the car-arriving state with the same order, so this state's exit
		// runs first.
		context.autoArrivingState.onEnterWithInfo(this.order);
		getServiceLocator().getMetrics().onCarConfirmed();
	}
	
	/**
	 * вызывается при переходе в это состояние
	 * @param order
	 */
	@Override
	public void onEnterWithInfo(ParamRespOrderInfo order) {
		super.onEnterWithInfo(order);
		// Runs after the base entry so the stored order is already set when the image is
		// requested.
		getServiceLocator().showMessage(3, true);
		getServiceLocator().loadOrderImageAsync(this.order.getRefId(), null);
	}
	
    @Override
    public void onEnter() {
        super.onEnter();
        // Runs on every entry, when a car is found.
        getServiceLocator().getMetrics().onCarFound();
    }

	@Override
	public String getDescription() {
		Resources res = ClientApplication.getInstance().getResources();
		return res.getString(R.string.state_autoconfirm_descr);
	}


}
