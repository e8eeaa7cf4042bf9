/*
 * Asks the user how to pay for a finished trip. Cash goes to the confirmed state, a successful
 * card payment goes to the final-cost state, and every entry plays a ringtone.
 */
package lime.taxi.key.lib.service.state;

import android.content.res.Resources;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.saturn.R;

public class PaymentPromptState extends ActiveOrderState {

	protected PaymentPromptState(ApplicationManager context) {
		super(context);
	}

	@Override
	public String getDescription() {
		Resources res = ClientApplication.getInstance().getResources();
		return res.getString(R.string.state_checktrip_askpayment_descr);
	}

	@Override
	public void onPayByCash() {
		// The cash request runs on its own thread while the state switch happens at once, without
		// waiting for its result.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				getServiceLocator().payByCash2(order.getRefId());
			}
		});
		t.start();
		context.orderConfirmedState.onEnterWithInfo(this.getOrder());
	}

	@Override
	public void onPayByCardSuccess() {
		context.finalCostState.onEnterWithInfo(this.getOrder());
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Plays a sound on every entry, whatever the previous state was.
		getServiceLocator().playRingtone();
	}

}
