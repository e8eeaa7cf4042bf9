/*
 * Declares the client-side calls of the taxi web API: creating, changing and acting on orders,
 * address lookup, history, card binding and payment, feedback, PIN handling and user preferences.
 * Most calls take one request object and return a response object. Many of those request objects
 * carry a ParamReqAuthRec that identifies the caller, and several calls take a ParamReqAuthRec
 * alone. The two image calls return raw bytes instead of a response object.
 */
package lime.taxi.taxiclient.webAPIv2;

public interface ITaxiClientAPI {

    ParamRespSucces addFeedback(ParamReqFeedback paramReqFeedback);

    ParamRespSucces changeOrder(ParamReqOrderChange paramReqOrderChange);

    ParamRespCreateOrder createOrder(ParamReqOrder req);

    /**
     * Удаление привязки карты
     */
    ParamRespSucces deleteBindCard(ParamReqCardBindDelete paramReqCardBindDelete);

    /**
     * ParamReqOrderAction is shared by this method, doCallDisp, doCallVoditel, doConfirm,
     * doConfirmAutoArrived, doConfirmTaxStartWait, doReject and getCurrentOrderInfo, so the method
     * called, not the request, decides the action.
     */
    ParamRespSucces deleteHistoryOrder(ParamReqOrderAction req);

    ParamRespSucces doCallDisp(ParamReqOrderAction paramReqOrderAction);

    ParamRespSucces doCallVoditel(ParamReqOrderAction paramReqOrderAction);

    /**
     * Подтверждение смены варианта заказа
     */
    ParamRespSucces doChangeOrderOptionToAlternate(ParamReqChangeOrderOptionToAlternate paramReqChangeOrderOptionToAlternate);

    ParamRespSucces doConfirm(ParamReqOrderAction paramReqOrderAction);

    ParamRespSucces doConfirmAutoArrived(ParamReqOrderAction paramReqOrderAction);

    ParamRespSucces doConfirmTaxStartWait(ParamReqOrderAction paramReqOrderAction);

    ParamRespSucces doReject(ParamReqOrderAction req);

    /**
     * Takes a nullable Integer instead of a request object and carries no auth record; being
     * deprecated, each use draws a compiler warning.
     */
    @Deprecated
    ParamRespAddressData getAddressBase(Integer addrver);

    /**
     * Returns image bytes directly; the request carries a pictureType, for which ParamReqAutoImage
     * defines MINIPICTURE and BIGPICTURE.
     */
    byte[] getAutoImage(ParamReqAutoImage paramReqAutoImage);

    ParamRespCardBinds getCardBinds(ParamReqAuthRec authrec);

    /**
     * Takes the same ParamReqOrder type as createOrder.
     */
    ParamRespCheckOrder getCheckOrder(ParamReqOrder req);

    ParamRespConfig getConfig(ParamReqAuthRec authrec);

    ParamRespOrderInfo getCurrentOrderInfo(ParamReqOrderAction req);

    /**
     * Takes no arguments at all, so no auth record is sent with it.
     */
    ParamRespDistricts getDistricts();

    ParamRespFeedbackData getFeedbackData(ParamReqFeedbackData paramReqFeedbackData);

    ParamRespAddress getInfoAdr(ParamReqAddressInfoList paramReqAddressInfoList);

    ParamRespAddress getNearestAdr(ParamReqNearestAdr paramReqNearestAdr);

    ParamRespNearestMapAdr getNearestMapAdr(ParamReqNearestMapAdr paramReqNearestMapAdr);

    ParamRespOrderHistory getOrderHistory(ParamReqAuthRec authrec);

    /**
     * Takes only a refid string, with no auth record.
     */
    byte[] getOrderImage(String refid);

    ParamRespAddress getSuggestAdr(ParamReqSuggestAdr paramReqSuggestAdr);

    ParamRespAddress getSuggestAdrDetail(ParamReqSuggestAdrDetail paramReqSuggestAdrDetail);

    ParamRespTrackData getTrackData(ParamReqTrackData req);

    ParamRespHistory getTripHistory(ParamReqAuthRec authrec);

    ParamRespUserPrefs getUserPrefences(ParamReqAuthRec paramReqAuthRec);

    /**
     * Оплата по привязанной карте
     */
    ParamRespPayCardBind payBindCard(ParamReqCardBindPay paramReqCardBindPay);

    /**
     * Takes the same request type as payBindCard, including its binding and tip fields, but
     * returns only a ParamRespSucces.
     */
    ParamRespSucces payByCash(ParamReqCardBindPay paramReqCardBindPay);

    ParamRespSucces rateAuto(ParamReqRateAuto paramReqRateAuto);

    ParamRespSucces registerAsFriend(ParamReqRegisterAsFriend paramReqRegisterAsFriend);

    ParamRespRegisterCard registerCard(ParamReqAuthRec authrec);

    ParamRespSucces registerPin(ParamReqAuthRec authrec);

    ParamRespSucces requestPin(ParamReqRequestPin paramReqRequestPin);

    ParamRespSucces sendFeedbackMessage(ParamReqFeedbackMessage paramReqFeedbackMessage);

    ParamRespSucces updateClientInfo(ParamReqUpdateClientInfo paramReqUpdateClientInfo);

    ParamRespSucces updateUserPreferences(ParamReqUpdateUserPrefs paramReqUpdateUserPrefs);
}
