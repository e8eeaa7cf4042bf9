/*
 * Declares the full set of app events that a tracker must accept. TrackerGroup passes each call on
 * to its trackers. SessionController reports order creation, rating and the push token through
 * this interface.
 */
package lime.taxi.analytics.api

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Events of the app sent to an analytics service; each tracker implements the whole set.
 */
interface Analytics {
    fun onPriceLevel(price: Double, level: Int)
    fun onScreenView(view: Any)
    fun onActivityResumed(activity: Activity)
    fun onActivityPaused(activity: Activity)
    fun onFirstRun()
    fun onRegistrationBegin()
    fun onPinResend()
    fun onPinRecall()
    fun onRegistrationSuccess()
    fun onRegistrationFailed(cause: String)
    fun onOrderNew()
    fun onAddressLocateSuccess(detectState: String)
    fun onAddressLocateFailed(detectState: String)
    /**
     * SessionController reports this before the create request is sent. It passes the estimated
     * cost, or 0 when the order has no estimate, and whether any car is acceptable.
     */
    fun onOrderCreateSubmitted(price: Long, anyCar: Boolean)
    /**
     * With no estimate, SessionController passes optionId 0 and an empty optionName.
     */
    fun onOrderCreated(cost: Long, optionId: Int, optionName: String)
    /**
     * The cause is "no response" when the request itself failed; otherwise it is the code of the
     * first error the server listed.
     */
    fun onOrderCreateFailed(cause: String, cost: Long)
    fun onOrderCancelledWhileProgress()
    fun onOrderCancelledByServer()
    fun onCarFound()
    fun onCarConfirmed()
    fun onTripStarted()
    fun onTripFinished(cost: Long, optionId: Int, optionName: String)
    fun onOrderRated(cost: Long)
    fun onCallDriver()
    fun onCouponSubmitted()
    fun onCouponSucceeded()
    fun onCouponFailed()
    fun onInviteFormOpened()
    fun onInviteSubmitted(destination: String)
    fun onCardAdded()
    fun onCardAddSucceeded()
    fun onPaymentCardSubmitted(price: Long)
    fun onPaymentCardSucceeded(cost: Long)
    fun onPaymentCardFailed()
    fun onUserError(message: String)
    fun onAgreeFormShown()
    fun onAgreeAccepted()
    fun onAlterOptIndicatorShown()
    fun onAlterOptFormShown()
    fun onAlterOptActivated()
    fun onAlterOptActivateFailed(errorMsg: String)
    fun onFcmReceived()
    fun onFcmRead()
    fun onCriticalError(message: String)
    fun onBroadcastReceived(context: Context, intent: Intent)
    /**
     * SessionController passes the push token here just before it sends the same token to the
     * server.
     */
    fun setUninstallToken(token: String)
}
