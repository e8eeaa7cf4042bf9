/*
 * Keeps one object per application state, tracks which one is current, and turns each public call
 * into an event on that state. Each action method remembers the current state, calls one handler
 * on it, and then reports the old and new state. The report goes to the default EventBus as a
 * StateTransition and to every registered StateChangeListener. Handlers can swap the current state
 * through setState, which calls onExit on the old state and onEnter on the new one. Most actions
 * report even when nothing changed. updateOrder and updateTrack report only on a real change.
 */
package lime.taxi.key.lib.service.state;

import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;

/**
 * ApplicationManager contains various states and handles transitions between them
 */
public class ApplicationManager 
{

    /**
     * Each state object is built once and reused. setState compares states by reference, so moving
     * to the instance that is already current does nothing.
     */
    public final ReadDistrictsState loadingState;
    public final RegistrationState registrationState;
    public final NewOrderComposingState mapState;
    public final SearchingAutoState searchingAutoState;
    public final AutoConfirmState autoConfirmState;
    public final AutoArrivingState autoArrivingState;
    public final AutoArrivedState autoArrivedState;
    public final ProgressTripState progressTripState;
    public final OrderConfirmedState orderConfirmedState;
    public final PaymentPromptState paymentPromptState;
    public final FinalCostState finalCostState;
    public final OrderSendingState orderSendingState;
    public final RestoreState initialState;
    public final IdleState idleState;
    /**
     * Set to initialState in the constructor and changed afterwards only by setState.
     */
    private BaseState currentState;
    /**
     * A copy-on-write list lets listeners be added while notifyTransition is iterating; each loop
     * works on a snapshot.
     */
    private CopyOnWriteArrayList<StateChangeListener> listeners; // список листенеров
    
    AppLogger logger;

	public ApplicationManager()
	{
		super();

		// Every state receives this manager before listeners and logger are assigned. A state
		// constructor that caused a notification or a setState call would therefore find those
		// fields null.
		loadingState = new ReadDistrictsState(this);
		registrationState = new RegistrationState(this);
		mapState = new NewOrderComposingState(this);
		searchingAutoState = new SearchingAutoState(this);
		autoConfirmState = new AutoConfirmState(this);
		autoArrivingState = new AutoArrivingState(this);
		autoArrivedState = new AutoArrivedState(this);
		progressTripState = new ProgressTripState(this);
		orderConfirmedState = new OrderConfirmedState(this);

		paymentPromptState = new PaymentPromptState(this);
		finalCostState = new FinalCostState(this);
		orderSendingState = new OrderSendingState(this);
		initialState = new RestoreState(this);
		
		idleState = new IdleState(this);

		currentState = initialState;
		
		listeners = new CopyOnWriteArrayList<StateChangeListener>();
	    logger = AppLogger.getInstance();
	}

	public static class EmptyEvent {}
	
	/**
	 * from and to can be the same object when the handler left the current state unchanged.
	 */
	public static class StateTransition
	{
		public final BaseState from;
		public final BaseState to;

		public StateTransition(BaseState from, BaseState to)
		{
			super();
			this.from = from;
			this.to = to;
		}
	}
	
	/*
	 * States listeners abstraction
	 */
	public void addListener(StateChangeListener listener)
	{
		listeners.add(listener);
	}
	
	
	protected void notifyTransition(BaseState from, BaseState to)
	{
		// The EventBus post comes first; listeners are then called synchronously on the caller's
		// thread, in the order they were added.
		EventBus.getDefault().post(new StateTransition(from, to));

		for (StateChangeListener listener : listeners)
			listener.onStateChanged(from, to);
	}

	/**
	 * Posts an empty event on the event bus.
	 * 
	 * @param order
	 *            order information (not used)
	 */
	protected void postOrderEvent(final ParamRespOrderInfo order)
	{
		EventBus.getDefault().post(new EmptyEvent());
	}

	public void start()
	{
		BaseState from = currentState;
		
		// The handler may replace currentState, which is why from was captured before the call.
		currentState.onArrived();
		
		notifyTransition(from, currentState);
	}

	public void stop()
	{
		BaseState oldState = currentState;
		currentState.onTripStarted();
		notifyTransition(oldState, currentState);
	}

	public void setDistrict(DistrictInfo order)
	{
		BaseState oldState = currentState;
		currentState.onDistrictChanged(order);
		notifyTransition(oldState, currentState);
	}

	public void enterValues(String phone, String pin)
	{
		BaseState oldState = currentState;
		currentState.onRegisterPin(phone, pin);
		notifyTransition(oldState, currentState);
	}

	public void updateOrder(ParamRespOrderInfo repor)
	{
		BaseState oldState = currentState;
		boolean isPaymentChanged = false;

		//see if payment type has changed
		if(currentState instanceof ProgressTripState && repor != null)
		{
			// The flag must be read before the handler runs, because the handler can replace the
			// state or its order. Example: the stored order is automatic-pay, repor is not, so a
			// notification follows even if the state object stays the same.
			isPaymentChanged = ((ProgressTripState) currentState).getOrder()
					.isStatePaymentAutomatic() != repor.isStatePaymentAutomatic();
		}

		currentState.onOrderStatusChanged(repor);
		// A status update that keeps both the state and the payment mode produces no event at all.
		if(oldState != currentState || isPaymentChanged)
		{
			notifyTransition(oldState, currentState);
		}
	}

	public void updateTrack(ParamRespTrackData track)
	{
		BaseState oldState = currentState;
		currentState.onTrackDataReceived(track);
		// Track data alone never notifies unless the handler switched states.
		if(oldState != currentState)
			notifyTransition(oldState, currentState);
	}

	public void setOrder(ParamRespOrderInfo repor)
	{
		BaseState oldState = currentState;
		currentState.onCreateOrderSuccess(repor);
		notifyTransition(oldState, currentState);
	}

	public void resume()
	{
		BaseState oldState = currentState;
		currentState.onConfirmAuto();
		notifyTransition(oldState, currentState);
	}

	public void setEnabled(boolean isEnabled)
	{
		BaseState oldState = currentState;
		currentState.onNewOrder(isEnabled);
		notifyTransition(oldState, currentState);
	}

	public void finish()
	{
		BaseState oldState = currentState;
		currentState.onOrderCanceled();
		notifyTransition(oldState, currentState);
	}

	public void retry()
	{
		BaseState oldState = currentState;
		currentState.onRestoreState();
		notifyTransition(oldState, currentState);
	}
	
	public void next()
	{
		BaseState oldState = currentState;
		currentState.onPayByCash();
		notifyTransition(oldState, currentState);
	}
	
	public void previous()
	{
		BaseState oldState = currentState;
		currentState.onPayByCardSuccess();
		notifyTransition(oldState, currentState);
	}
	
	/**
	 * Actually set state stated by argument as current in application 
	 * during transition it informs the current and the new state
	 */
	protected void setState(BaseState newState)
	{
		// Passing the current state is a no-op: nothing is logged and neither onExit nor onEnter
		// runs.
		if(newState != currentState)
		{
			logger.info("Transition from line state: " + currentState + " to: " + newState);
	
			// onExit runs while the old state is still current. onEnter runs after the assignment,
			// so getCurrentState inside onEnter already returns the new state.
			currentState.onExit();
			currentState = newState;
			currentState.onEnter();
		}
	}

	public BaseState getCurrentState()
	{
		return currentState;
	}
	
	@Override
	public String toString()
	{
		return String.format("ApplicationManager currentState=(%s)",
				getCurrentState().toString());
	}

	public ParamRespOrderInfo getOrderInfo()
	{
		// Outside an OrderState this returns a fresh empty ParamRespOrderInfo rather than null.
		// Inside one it returns whatever getOrder gives.
		if (getCurrentState() instanceof OrderState)
			return ((OrderState) getCurrentState()).getOrder();
		else
			return new ParamRespOrderInfo();
	}	
}
