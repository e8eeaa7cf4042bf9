/*
 * Holds the order the user is putting together (addresses, comment, pickup time, payment type,
 * chosen tariff option and extra features) and keeps a cost estimate in step with it. Most setters
 * post a ComposingOrderChangedEvent on the EventBus so screens can redraw, and those that change
 * the request also call checkOrderParamsAsync. That call hands off to the nested
 * CheckOrderProceed, which polls the server's order check on a background thread. It stops after
 * the first non-null answer, then calls updateRespCheckOrder, which picks the EstimCostInfo
 * matching choosedOrderOptionId, or else the first one. The class also tracks the last cost shown
 * and when it last rose.
 */
package lime.taxi.key.lib.dao;

import de.greenrobot.event.EventBus;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Pair;

import lime.taxi.b.CostFormatter;
import lime.taxi.key.lib.comm.payment.PaymentType;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.comm.payment.PaymentTypeCash;
import lime.taxi.key.lib.comm.payment.PaymentTypeContract;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.key.lib.utils.DateSerializer;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;

public class ComposingOrderData {

    public static class ComposingOrderChangedEvent {
    }

    /**
     * Plain flag set and read by callers through its accessors; nothing in this class acts on it.
     */
    boolean selectFromAddressOnMapFinished = false;

    private AddressMapHelper addressMapHelper;

    /**
     * Last non-null answer of the order check, stored by updateRespCheckOrder;
     * getEstimCostInfoById searches its list.
     */
    private ParamRespCheckOrder respCheckOrder = null;
    // volatile: EstimCostPollTask waits on another thread for the check's answer to set it
    volatile EstimCostInfo estimCostInfo = null;

    private String comment = null;
    private Date endTime = null;
    /**
     * A fresh random id per instance, sent with every request; updateRefId replaces it and saves
     * it.
     */
    String refid = UUID.randomUUID().toString();

    /**
     * Starts as cash with no bonus and no coupon; the bonus and coupon setters rebuild this object
     * rather than change it.
     */
    private PaymentType paymentType = new PaymentTypeCash(false, null);

    /**
     * Owns the polling thread; it keeps a back reference to this object to build requests and
     * deliver answers.
     */
    CheckOrderProceed estimCostCalcProcess = new CheckOrderProceed(this);

    private Integer toAutoId;

    /**
     * Id of the tariff option the user picked; updateRespCheckOrder uses it to choose among fresh
     * estimates and overwrites it when no option matches.
     */
    private Integer choosedOrderOptionId;

    AppLogger logger = AppLogger.getInstance();

    /**
     * Saved feature choices, sent in every request; the feature methods below merge, filter and
     * clear it in place.
     */
    private List<FeatureInfo> featureSavedValues = new ArrayList<>();

    boolean suggestedUseBonus = false;

    /**
     * Cost last formatted for display; it is also sent as the offer cost, and 0 means nothing
     * shown yet.
     */
    private double lastShowedCost = 0;

    /**
     * Time in milliseconds of the last rise in the chosen option's cost; 0 means no rise is
     * pending.
     */
    private long lastTimeIncrCost = 0;

    private long TIMEOUT_AFTER_INCR_COST = 10 * 1000;

    public ComposingOrderData() {
        addressMapHelper = new AddressMapHelper();
    }

    /**
     * Joins the names of features whose value is Boolean.TRUE, e.g. A=true, B=false, C=true gives
     * "A, C". Returns null when no features are saved and an empty string when none is enabled.
     */
    public String getChoosedOptionsAsText() {
        StringBuilder sb = new StringBuilder();
        if (featureSavedValues != null && featureSavedValues.size() > 0) {
            boolean first = true;
            for (FeatureInfo f : featureSavedValues) {
                if (f.getValue() == Boolean.TRUE) {
                    if (!first) sb.append(", ");
                    sb.append(f.getName());
                    first = false;
                }
            }
            return sb.toString();
        }
        return null;
    }

    public void notifyComposingOrderDataChanged() {
        EventBus.getDefault().post(new ComposingOrderChangedEvent());
    }

    /**
     * Writes the new id into the stored order info and saves it, so the saved last order carries
     * the same id later requests use.
     */
    public void updateRefId() {
        refid = UUID.randomUUID().toString();
        SessionController sc = SessionController.getInstance();
        ParamRespOrderInfo orderData = sc.getApplicationManager().getOrderInfo();
        orderData.setRefId(refid);
        sc.getSettings().saveLastOrderData(orderData);
    }


    /**
     * Clears the current estimate first, which posts a change event, so the screen shows no stale
     * price while the check runs.
     */
    public void checkOrderParamsAsync() {
        logger.init();
        estimCostCalcProcess.startRecalc(true);
    }

    /**
     * Same as checkOrderParamsAsync but keeps the current estimate visible during the recheck.
     */
    public void checkOrderParamsAsyncWithoutNullable() {
        logger.init();
        estimCostCalcProcess.startRecalc(false);
    }

    public AddressMapHelper.AddressForMainForm getAddressByIdent(String ident) {
        return addressMapHelper.getAddressByIdent(ident);
    }

    /**
     * Recalculation starts before the event is posted, so listeners already see the estimate
     * cleared.
     */
    public void setAddressByIdent(Address ad, String ident) {
        addressMapHelper.setAddressByIdent(ad, ident);
        checkOrderParamsAsync();
        notifyComposingOrderDataChanged();
    }

    public Address getAddressEditByIdent(String ident) {
        return addressMapHelper.getAddressEditByIdent(ident);
    }

    public void setAddressEditByIdent(Address addr, String ident) {
        addressMapHelper.setAddressEditByIdent(addr, ident);
    }

    public AddressMapHelper.AddressForMainForm addAddress() {
        return addressMapHelper.addAddress();
    }

    public String getNthIdent(int nth) {
        return addressMapHelper.getNthIdent(nth);
    }

    public Map<String, AddressMapHelper.AddressForMainForm> getAddressMap() {
        return addressMapHelper.getAddressMap();
    }

    public void deleteAddress(String ident) {
        addressMapHelper.deleteAddress(ident);
        checkOrderParamsAsync();
    }

    /**
     * Swaps in an empty helper without starting a check or posting an event; callers must trigger
     * those themselves if needed.
     */
    public void cleanAddresses() {
        addressMapHelper = new AddressMapHelper();
    }

    public void shrinkAddressMap() {
        addressMapHelper.shrinkAddressMap();
    }

    public List<SerializedAddress> getAddressListSerializable() {
        return addressMapHelper.getAddressListSerializable();
    }

    public List<Address> getAddressList() {
        return addressMapHelper.getAddressList();
    }

    public void setAddressFromCheckFailed(boolean set) {
        addressMapHelper.setAddressFromCheckFailed(set);
    }

    public boolean checkAddressToAndSetCheckFailed() {
        return addressMapHelper.checkAddressToAndSetCheckFailed();
    }

    public Address getAddressFrom() {
        return addressMapHelper.getAddressFrom();
    }

    public void setAddressFrom(Address value) {
        addressMapHelper.setAddressFrom(value);
        checkOrderParamsAsync();
        notifyComposingOrderDataChanged();
    }

    /**
     * Adopts the option of the given estimate and then rechecks, without clearing it, so the cost
     * shown refreshes for the new choice.
     */
    public void setEstimCostInfoAndSync(EstimCostInfo value) {
        this.estimCostInfo = value;
        if (this.estimCostInfo != null) {
            this.choosedOrderOptionId = estimCostInfo.getOptionid();
        }
        notifyComposingOrderDataChanged();
        checkOrderParamsAsyncWithoutNullable();
    }

    /**
     * Unlike setEstimCostInfoAndSync this does not start a check; a null value leaves
     * choosedOrderOptionId unchanged.
     */
    public void setEstimCostInfo(EstimCostInfo estimCostInfo) {
        this.estimCostInfo = estimCostInfo;
        if (this.estimCostInfo != null) {
            this.choosedOrderOptionId = estimCostInfo.getOptionid();
        }
        notifyComposingOrderDataChanged();
    }

    public EstimCostInfo getEstimCostInfo() {
        return estimCostInfo;
    }

    /**
     * An end time marks an order for a later time; null means an immediate order.
     */
    public boolean isPredvar() {
        return endTime != null;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String value) {
        comment = value;
        notifyComposingOrderDataChanged();
    }

    /**
     * Only cash and card payments carry a bonus flag; a contract payment always reports false.
     */
    public boolean getWithbonus() {
        if (paymentType instanceof PaymentTypeCash) {
            return ((PaymentTypeCash) paymentType).getWithBouns();
        } else if (paymentType instanceof PaymentTypeCard) {
            return ((PaymentTypeCard) paymentType).getWithBouns();
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the payment object and keeps its coupon and card; with a contract payment neither
     * branch matches and nothing changes.
     */
    public void setWithbonus(boolean wbonus) {
        if (getPaymentType() instanceof PaymentTypeCash) {
            setPaymentType(new PaymentTypeCash(wbonus, getCouponId()));
        }
        if (getPaymentType() instanceof PaymentTypeCard) {
            setPaymentType(new PaymentTypeCard(wbonus, getCouponId(), getCard()));
        }
    }

    public void setEndTime(Date value) {
        endTime = value;
        checkOrderParamsAsync();
        notifyComposingOrderDataChanged();
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getRefid() {
        return refid;
    }

    /**
     * The card flag is true only when a card with a binding id is selected. The shown cost becomes
     * the offer cost through new BigDecimal(double), which keeps the exact binary value of the
     * double.
     */
    public ParamReqOrder getParamReqOrder() {
        CardBindInfo cbi = getCard();
        String cardId = cbi == null ? null : cbi.getBindingId();
        ParamReqOrder ret;
        ret = new ParamReqOrder(SessionController.getInstance().getSettings().getAuthRec(),
                null, null, getAddressListSerializable(),
                comment, choosedOrderOptionId, DateSerializer.formatDate(getEndTime()), refid, "Android",
                SessionController.getInstance().getSettings().getDeviceModel(),
                getWithbonus(), cardId != null, getWithdogovor(), cardId,
                toAutoId, featureSavedValues, getCouponId(), new BigDecimal(lastShowedCost)
                );

        return ret;
    }

    /**
     * Turns the draft into an order record with the given status, skipping placeholder nullAddress
     * entries; the id is 0 and the creation time is now.
     */
    public ParamRespOrderInfo asParamRespOrderInfo(int status) {
        List<ShortAddressInfo> sais = new ArrayList<>();
        for (Address ad : getAddressList()) {
            if (ad != Address.nullAddress)
                sais.add(new ShortAddressInfo(ad.display().fullText(), ad.point(), ad.serialized()));
        }
        ParamRespOrderInfo ret;
        ret = new ParamRespOrderInfo(0, getRefid(), sais, getComment(), isPredvar(), new Date(),
                getEndTime(), status, null, null, null, null, getToAutoId() != null, getCouponId(), getEstimCostInfo(), null);
        return ret;
    }

    public CardBindInfo getCard() {
        if (paymentType instanceof PaymentTypeCard) {
            return ((PaymentTypeCard) paymentType).getCardBindInfo();
        } else {
            return null;
        }
    }

    /**
     * Keeps the current bonus flag and coupon; any earlier payment type, contract included,
     * becomes a card payment.
     */
    public void setCard(CardBindInfo card) {
        setPaymentType(new PaymentTypeCard(getWithbonus(), getCouponId(),card));
    }

    public boolean getWithdogovor() {
        return paymentType instanceof PaymentTypeContract;
    }

    public ParamRespCheckOrder getRespCheckOrder() {
        return respCheckOrder;
    }

    /**
     * True from the start of a check until the thread that is still current gets an answer and
     * clears runThr.
     */
    public boolean isEstimCostListUpdateInProggress() {
        return estimCostCalcProcess.runThr != null;
    }

    @Override
    public String toString() {
        return "ComposingOrderData{" +
                "addressMapHelper=" + addressMapHelper +
                ", respCheckOrder=" + respCheckOrder +
                ", estimCostInfo=" + estimCostInfo +
                ", comment='" + comment + '\'' +
                ", endTime=" + endTime +
                ", refid='" + refid + '\'' +
                ", withbonus=" + getWithbonus() +
                ", withdogovor=" + getWithdogovor() +
                ", card=" + getCard() +
                ", estimCostCalcProcess=" + estimCostCalcProcess +
                ", toAutoId=" + toAutoId +
                ", choosedOrderOptionId=" + choosedOrderOptionId +
                ", logger=" + logger +
                ", couponId=" + getCouponId() +
                '}';
    }

    /**
     * When the new non-zero cost differs from the stored one, metrics receive the previous cost
     * and the count of real addresses, e.g. previous 0 and new 250 with two addresses reports 0
     * and 2. Only then is the new value stored.
     */
    public void setLastShowedCost(double lastShowedCost) {
        if (lastShowedCost != 0 && Double.compare(lastShowedCost, this.lastShowedCost) != 0) {
            int addresses = 0;
            for (Address a : getAddressList()) {
                if (a != Address.nullAddress) {
                    addresses++;
                }
            }
            SessionController.getInstance().getMetrics().onPriceLevel(this.lastShowedCost, addresses);
        }
        this.lastShowedCost = lastShowedCost;
    }

    /**
     * Stamps the time only when a non-zero cost was already shown and the new one is higher. The
     * flag is true when the request itself changed since the last check, and then no stamp is
     * made.
     */
    private void checkChangeCost(double newCost, boolean withoutUiChangeCost) {
        if (lastShowedCost != 0 && Double.compare(newCost, lastShowedCost) > 0 && !withoutUiChangeCost) {
            lastTimeIncrCost = System.currentTimeMillis();
        }
    }

    /**
     * True when no rise is pending or more than 10 seconds have passed: a rise stamped at t gives
     * false at t+5000 ms and true at t+10001 ms.
     */
    public boolean checkTimeOutIncrCost() {
        if (lastTimeIncrCost == 0 || (System.currentTimeMillis() - lastTimeIncrCost) > TIMEOUT_AFTER_INCR_COST) {
            return true;
        }
        return false;
    }

    public void cleanLastTimeIncrCost() {
        lastTimeIncrCost = 0;
    }

    /**
     * Runs one polling thread at a time; runThr names the current one, and a newer startRecalc
     * replaces it so older threads stop at their next identity check.
     */
    public static class CheckOrderProceed {

        Thread runThr;
        AppLogger logger = AppLogger.getInstance();
        ObjectMapper objectMapper = new ObjectMapper();
        ComposingOrderData composingOrderData;


        /**
         * Copy of the previous request with offer cost zeroed, compared with the next one to tell
         * whether the order itself changed.
         */
        private ParamReqOrder lastRequestParam;

        public CheckOrderProceed(ComposingOrderData composingOrderData) {
            this.composingOrderData = composingOrderData;
        }


        /**
         * The thread first sleeps 200 ms, so a burst of edits in that time leaves only the last
         * thread running. It then retries every 3 s while the answer is null, the app stays in the
         * map state and the thread is still current.
         */
        public void startRecalc(final boolean needSetNullToResult) {
            if (needSetNullToResult) {
                composingOrderData.setEstimCostInfo(null);
            }
            final Thread thr = new Thread(new Runnable() {
                @Override
                public void run() {
                    logger.info("respCheckOrder startThr order=" + composingOrderData);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {

                    }
                    ParamRespCheckOrder respCheckOrder = null;
                    SessionController sc = SessionController.getInstance();
                    while (respCheckOrder == null && sc.getApplicationManager().getCurrentState() == sc.getApplicationManager().mapState &&
                            runThr == Thread.currentThread()) {
                        ParamReqOrder reqOrder = composingOrderData.getParamReqOrder();
                        logger.info("respCheckOrder doRequest order=" + composingOrderData);
                        respCheckOrder = sc.getCheckOrder2(composingOrderData, reqOrder);
                        logger.info("respCheckOrder res=" + respCheckOrder);
                        // A newer thread took over during the network call, so this answer is
                        // dropped.
                        if (runThr != Thread.currentThread()) {
                            break;
                        }
                        // Updated even when the answer is null, so the next comparison is made
                        // against the latest request sent.
                        ParamReqOrder clonedOrder = cloneRequestParam(reqOrder);
                        boolean newOrderAddress = false;
                        if (lastRequestParam != null && !lastRequestParam.equals(clonedOrder)) {
                            newOrderAddress = true;
                        }
                        lastRequestParam = clonedOrder;
                        if (respCheckOrder != null) {
                            // The check and the clear of runThr happen under the same lock that
                            // startRecalc uses to set it, so a thread started meanwhile is never
                            // cleared by this older one.
                            synchronized (CheckOrderProceed.this) {
                                if (runThr != Thread.currentThread()) {
                                    break;
                                }
                                runThr = null;
                            }
                            composingOrderData.updateRespCheckOrder(respCheckOrder, newOrderAddress);
                            break;
                        }
                        logger.info("continue");
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {

                        }
                    }
                    logger.info("end update respCheckOrder");
                }
            });
            // Set under the lock before start, so the new thread already sees itself as current
            // when it runs.
            synchronized (this) {
                runThr = thr;
            }
            thr.start();
        }

        /**
         * Makes a deep copy by a Jackson JSON round trip and zeroes the offer cost, so a change in
         * the shown price alone does not count as a new order. Returns null if serialization
         * fails.
         */
        private ParamReqOrder cloneRequestParam(ParamReqOrder paramReqOrder) {
            try {
                String st = objectMapper.writeValueAsString(paramReqOrder);
                ParamReqOrder objSerialise = objectMapper.readValue(st, ParamReqOrder.class);
                objSerialise.setOfferCost(BigDecimal.ZERO);
                return objSerialise;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * A null answer or an empty list clears the estimate. Otherwise the option matching
     * choosedOrderOptionId is kept and checked for a cost rise; if none matches, the first option
     * becomes the chosen one, with no rise check. Listeners are notified in every case.
     */
    public void updateRespCheckOrder(ParamRespCheckOrder respCheckOrder, boolean newOrderAddress) {
        this.respCheckOrder = respCheckOrder;
        if (respCheckOrder == null || respCheckOrder.getEstimCostList().size() <= 0) {
            estimCostInfo = null;
        } else {
            boolean needSetChoosed = true;
            if (choosedOrderOptionId != null) {
                //search
                for (EstimCostInfo eci : this.respCheckOrder.getEstimCostList()) {
                    if (eci.getOptionid() == choosedOrderOptionId) {
                        estimCostInfo = eci;
                        checkChangeCost(estimCostInfo.getCost(), newOrderAddress);
                        needSetChoosed = false;
                        break;
                    }
                }

            }
            if (needSetChoosed) {
                estimCostInfo = this.respCheckOrder.getEstimCostList().get(0);
                this.choosedOrderOptionId = estimCostInfo.getOptionid();
            }

        }
        notifyComposingOrderDataChanged();
    }

    public Integer getToAutoId() {
        return toAutoId;
    }

    public void setToAutoId(Integer value) {
        toAutoId = value;
    }

    public Integer getChoosedOrderOptionId() {
        return choosedOrderOptionId;
    }

    /**
     * Needs respCheckOrder to be set by a finished check; returns null when no option has the id.
     */
    public EstimCostInfo getEstimCostInfoById(int choosedOrderOptionId) {
        EstimCostInfo ret = null;
        for (EstimCostInfo e: respCheckOrder.getEstimCostList()) {
            if (e.getOptionid() == choosedOrderOptionId) {
                ret = e;
                break;
            }
        }
        return ret;
    }

    public void setChoosedOrderOptionId(Integer choosedOrderOptionId) {
        this.choosedOrderOptionId = choosedOrderOptionId;
    }

    public boolean isSelectFromAddressOnMapFinished() {
        return selectFromAddressOnMapFinished;
    }

    public void setSelectFromAddressOnMapFinished(boolean selectFromAddressOnMapFinished) {
        this.selectFromAddressOnMapFinished = selectFromAddressOnMapFinished;
    }

    /**
     * Copies saved values onto the given list by idx; entries without a saved counterpart keep
     * their own value.
     */
    public void syncFeaturesSavedValues(List<FeatureInfo> fs) {
        for (FeatureInfo f : fs) {
            for (FeatureInfo fo : featureSavedValues) {
                if (f.getIdx() == fo.getIdx()) {
                    f.setValue(fo.getValue());
                    break;
                }
            }
        }
    }

    /**
     * Returns saved features that are enabled (Boolean true) but have no entry with the same idx
     * in the given list.
     */
    public List<FeatureInfo> getUnknownFeaturesList(List<FeatureInfo> fs) {
        List<FeatureInfo> ret = new ArrayList<>();
        for (FeatureInfo fo : featureSavedValues) {
            boolean set = false;
            if (!(fo.getValue() instanceof Boolean) || !((Boolean) fo.getValue())) continue;
            for (FeatureInfo f : fs) {
                if (fo.getIdx() == f.getIdx()) {
                    set = true;
                    break;
                }
            }
            if (!set) {
                ret.add(fo);
            }
        }
        return ret;
    }

    /**
     * Keeps only saved features that are enabled and present in the given list; disabled ones are
     * dropped as well, and a duplicate idx in the list adds the saved entry again.
     */
    public void removeUnknownFeaturesSaved(List<FeatureInfo> fs) {
        List<FeatureInfo> l = new ArrayList<>();
        for (FeatureInfo fo : featureSavedValues) {
            if (!(fo.getValue() instanceof Boolean) || !((Boolean) fo.getValue())) continue;
            for (FeatureInfo f : fs) {
                if (fo.getIdx() == f.getIdx()) {
                    l.add(fo);
                }
            }
        }
        featureSavedValues.clear();
        featureSavedValues.addAll(l);
        notifyComposingOrderDataChanged();
    }

    /**
     * Only cash and card payments carry a coupon; a contract payment gives null.
     */
    public Long getCouponId() {
        if (paymentType instanceof PaymentTypeCash) {
            return ((PaymentTypeCash) paymentType).getCouponId();
        } else if (paymentType instanceof PaymentTypeCard) {
            return ((PaymentTypeCard) paymentType).getCouponId();
        } else {
            return null;
        }
    }

    public void setCouponId(Long couponId) {
        if (getPaymentType() instanceof PaymentTypeCash) {
            setPaymentType(new PaymentTypeCash(getWithbonus(), couponId));
        }
        if (getPaymentType() instanceof PaymentTypeCard) {
            setPaymentType(new PaymentTypeCard(getWithbonus(), couponId, getCard()));
        }
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    /**
     * An equal payment type is ignored so no needless check starts; a new one starts a check
     * without posting a change event.
     */
    public void setPaymentType(PaymentType paymentType) {
        if (this.paymentType.equals(paymentType)) return;
        this.paymentType = paymentType;
        checkOrderParamsAsync();
    }

    /**
     * Returns the live list; changes to it affect later requests.
     */
    public List<FeatureInfo> getFeatureSavedValues() {
        return featureSavedValues;
    }

    public boolean isSuggestedUseBonus() {
        return suggestedUseBonus;
    }

    public void setSuggestedUseBonus(boolean suggestUseBonus) {
        this.suggestedUseBonus = suggestUseBonus;
    }

    /**
     * Returns null without an estimate. Otherwise it stores the estimate's cost as shown (which
     * may report metrics) and formats it with the exact or the approximate string, depending on
     * isFixedCost.
     */
    public Pair<Double, String> getLastShowedCostData(Context context, CostFormatter costFormatter) {
        String cost;
        if (estimCostInfo == null) {
            return null;
        }
        setLastShowedCost(estimCostInfo.getCost());
        if (!estimCostInfo.isFixedCost()) {
            cost = context.getString(R.string.cost_estimate, costFormatter.format(lastShowedCost));
        } else {
            cost = context.getString(R.string.cost_exact, costFormatter.format(lastShowedCost));
        }
        return new Pair<>(lastShowedCost, cost);
    }
}
