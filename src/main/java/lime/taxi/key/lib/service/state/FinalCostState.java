package lime.taxi.key.lib.service.state;

/**
 *  Состояние, при выходе из которого в метрики передаётся стоимость поездки без бонусов.
 *
 */
public class FinalCostState extends OrderConfirmedState {
    public FinalCostState(ApplicationManager context) {
        super(context);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Called when the order enters this state; the order must have trip info or this throws.
        getServiceLocator().getMetrics().onPaymentCardSucceeded((long) getOrder().getTripInfo().getCostWithoutBonus());
    }
}
