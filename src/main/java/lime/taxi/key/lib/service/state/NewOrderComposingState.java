/*
 * Holds the order the user is composing before it is sent, and turns the server's reply to order
 * creation into the matching order state. createOrder clears the saved order and either keeps the
 * current draft with a new reference id or starts a fresh draft. A fresh draft is seeded with the
 * user's payment type and any addresses handed over for reuse. Both paths then start the async
 * parameter check, the data refresh and the client info send. Cost estimates are copied out of the
 * draft on request.
 */
package lime.taxi.key.lib.service.state;

import java.util.List;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class NewOrderComposingState extends BaseState {

    // контекст формируемого заказа
    private ComposingOrderData composingOrder = new ComposingOrderData();
    // последняя посчитанная сумма для заказа
    private EstimCostInfo estimCost = new EstimCostInfo();


    public NewOrderComposingState(ApplicationManager context) {
        super(context);
    }

    /**
     * Вызывается при переходе в это состояние
     */
    @Override
    public void onEnter() {
        super.onEnter();
        getServiceLocator().getMetrics().onOrderNew();
    }

    @Override
    public void onNewOrder(boolean copyContext) {
        this.createOrder(copyContext);
    }

    /**
     * Set true only when a draft is reused with a new reference id; only the setter clears it.
     */
    private boolean needsRefresh = false;

    public void createOrder(boolean copyContext) {
        // Tracking of the previous order stops and its saved data is cleared before this state
        // becomes current.
        getServiceLocator().stopOrderService();
        getServiceLocator().getSettings().saveLastOrderData(null);
        enterState();

        if (copyContext) {
            updateRefId();
            setNeedsRefresh(true);
        } else {
            // надо уничтожить текущий заказ и создать дефолтный
            composingOrder = new ComposingOrderData();
            composingOrder.setPaymentType(getServiceLocator().getSettings().getUserInfo().getPaymentType());
            // попытаемся заполнить список адресов пустого заказа тем, что передано из
            // предыдущего
            if (getServiceLocator().getSettings().getAddressListRefererCreateOrder().size() > 0) {
                List<Address> addrsAddedFromRefefrenceOrder = getServiceLocator().
                        getSettings().
                        getAddressListRefererCreateOrder();

                // Addresses map by position: the first goes to getNthIdent(1), the second to
                // getNthIdent(2), and so on.
                int addrIndex = 0;
                for (Address addr : addrsAddedFromRefefrenceOrder) {
                    // Each address goes to the slot matching its position in the list.
                    composingOrder.setAddressByIdent(addr, composingOrder.getNthIdent(addrIndex + 1));
                    addrIndex++;
                }
                // The handed-over list is emptied after use so that a later fresh draft does not
                // take the same addresses again.
                addrsAddedFromRefefrenceOrder.clear();
            }
        }
        composingOrder.checkOrderParamsAsync();
        getServiceLocator().refreshOrderDataAsync();
        getServiceLocator().sendClientInfo();
    }


    /**
     * ловит событие смены района города и передаёт его в registrationState.
     */
    @Override
    public void onDistrictChanged(DistrictInfo district) {
        context.registrationState.onDistrictSelected(district);
    }

    public ComposingOrderData getComposingOrder() {
        return composingOrder;
    }

    public EstimCostInfo getEstimCost() {
        return estimCost;
    }

    // запоминает копию текущей рассчитанной стоимости формируемого заказа
    public void updateEstimCost() {
        // A clone is stored so that later changes to the draft's estimate leave the copy
        // unchanged. If cloning throws, the exception is logged and the previous copy stays.
        try {
            if (composingOrder != null) {
                if (composingOrder.getEstimCostInfo() != null)
                    estimCost = (EstimCostInfo) composingOrder.getEstimCostInfo().clone();
            }
        } catch (Exception emergency) {
            logger.warnMessage(emergency.toString());
        }
    }

    /**
     * обновляет refId формируемого заказа.
     */
    public void updateRefId() {
        composingOrder.updateRefId();
    }

    @Override
    public void onCreateOrderSuccess(ParamRespOrderInfo info) {
        // With no server reply, the draft itself is converted to order info with status 1, and the
        // searching state is entered directly.
        if (info == null) {
            context.searchingAutoState.onEnterWithInfo(composingOrder.asParamRespOrderInfo(1));
        } else {
            // A reply with status 2, for example, leads to the car-confirmation state; the reply
            // is then posted and saved as the last order.
            dispatchByStatus(info);
            getContext().postOrderEvent(info);
            getServiceLocator().getSettings().saveLastOrderData(info);
        }
    }

    public boolean isNeedsRefresh() {
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }
}
