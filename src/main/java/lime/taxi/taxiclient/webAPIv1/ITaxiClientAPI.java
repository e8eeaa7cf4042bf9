/*
 * Declares the v1 client API. It covers reads of client info, preferences, addresses, the address
 * base, cost estimates and the current order, and actions such as pin requests, order creation,
 * rejection and confirmation, rating, feedback, registerAsFriend, doCallVoditel and doCallDisp.
 * Requests are v1 types, and the action methods return the webAPIv2 ParamRespSucces directly.
 */
package lime.taxi.taxiclient.webAPIv1;

import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public interface ITaxiClientAPI {
	ParamRespClientInfo getClientInfo(ParamReqAuthRec request);
	ParamRespPrefs getPrefs();
	ParamRespPrefsAdd getPrefsAdd(ParamReqAuthRec request);
	ParamRespAddress getNearestAdr(ParamReqNearestAdr request);
	ParamRespAddress getSuggestAdr(ParamReqSuggestAdr request);
	ParamRespAddress getSuggestAdrDetail(ParamReqSuggestAdrDetail request);
	/**
	 * Takes a boxed Integer as its whole request, and getOrderImage takes a bare String and
	 * returns raw bytes, unlike the request objects the other methods use.
	 */
	ParamRespAddressData getAddressBase(Integer request);
	EstimCostList getEstimateCostList(ParamReqEstimCost request);
	ParamRespOrderInfo getCurrentOrderInfo(ParamReqOrderAction request);
	ParamRespSucces requestPin(ParamReqRequestPin request);

	ParamRespSucces registerPin(ParamReqAuthRec request);
	ParamRespSucces createOrder(ParamReqOrderCreate request);
	ParamRespSucces doReject(ParamReqOrderAction request);
	ParamRespSucces doConfirm(ParamReqOrderAction request);
	ParamRespSucces doConfirmAutoArrived(ParamReqOrderAction request);
	ParamRespSucces rateAuto(ParamReqRateAuto request);
	ParamRespSucces addFeedback(ParamReqFeedback request);
	ParamRespSucces doCallVoditel(ParamReqOrderAction request);
	ParamRespSucces doCallDisp(ParamReqOrderAction request);
	byte[] getOrderImage(String request);

	ParamRespSucces registerAsFriend(ParamReqRegisterAsFriend request);
}
