/*
 * Fans each Analytics event out by calling the trackers one after another, on the caller's thread
 * and with no thread switch. The list is held as given and never checked. An empty list makes
 * every event a no-op, and a tracker listed twice receives each event twice. forEach runs the
 * calls in sequence and nothing catches here. An exception thrown by one tracker therefore reaches
 * the caller, and the trackers after it never see that event.
 */
package lime.taxi.analytics.api

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Sends every event to each tracker of the group, in order.
 */
class TrackerGroup(private val trackers: List<Analytics>) : Analytics {
    /**
     * price and level reach each tracker unchanged; the group neither checks nor rounds them.
     */
    override fun onPriceLevel(price: Double, level: Int) { trackers.forEach { it.onPriceLevel(price, level) } }
    override fun onScreenView(view: Any) { trackers.forEach { it.onScreenView(view) } }
    override fun onActivityResumed(activity: Activity) { trackers.forEach { it.onActivityResumed(activity) } }
    override fun onActivityPaused(activity: Activity) { trackers.forEach { it.onActivityPaused(activity) } }
    override fun onFirstRun() { trackers.forEach { it.onFirstRun() } }
    override fun onRegistrationBegin() { trackers.forEach { it.onRegistrationBegin() } }
    override fun onPinResend() { trackers.forEach { it.onPinResend() } }
    override fun onPinRecall() { trackers.forEach { it.onPinRecall() } }
    override fun onRegistrationSuccess() { trackers.forEach { it.onRegistrationSuccess() } }
    override fun onRegistrationFailed(cause: String) { trackers.forEach { it.onRegistrationFailed(cause) } }
    override fun onOrderNew() { trackers.forEach { it.onOrderNew() } }
    override fun onAddressLocateSuccess(detectState: String) { trackers.forEach { it.onAddressLocateSuccess(detectState) } }
    override fun onAddressLocateFailed(detectState: String) { trackers.forEach { it.onAddressLocateFailed(detectState) } }
    /**
     * From SessionController, price is the estimated cost as a long, or 0 when there is no
     * estimate, and anyCar is true for createAutoOrder.
     */
    override fun onOrderCreateSubmitted(price: Long, anyCar: Boolean) { trackers.forEach { it.onOrderCreateSubmitted(price, anyCar) } }
    override fun onOrderCreated(cost: Long, optionId: Int, optionName: String) { trackers.forEach { it.onOrderCreated(cost, optionId, optionName) } }
    /**
     * When called from SessionController's createOrder, cause is either "no response" or the first
     * error code in the server's check answer.
     */
    override fun onOrderCreateFailed(cause: String, cost: Long) { trackers.forEach { it.onOrderCreateFailed(cause, cost) } }
    override fun onOrderCancelledWhileProgress() { trackers.forEach { it.onOrderCancelledWhileProgress() } }
    override fun onOrderCancelledByServer() { trackers.forEach { it.onOrderCancelledByServer() } }
    override fun onCarFound() { trackers.forEach { it.onCarFound() } }
    override fun onCarConfirmed() { trackers.forEach { it.onCarConfirmed() } }
    override fun onTripStarted() { trackers.forEach { it.onTripStarted() } }
    override fun onTripFinished(cost: Long, optionId: Int, optionName: String) { trackers.forEach { it.onTripFinished(cost, optionId, optionName) } }
    /**
     * From rateOrder, the single value passed here is whatever SessionController hands on at the
     * moment the rating is sent.
     */
    override fun onOrderRated(cost: Long) { trackers.forEach { it.onOrderRated(cost) } }
    override fun onCallDriver() { trackers.forEach { it.onCallDriver() } }
    override fun onCouponSubmitted() { trackers.forEach { it.onCouponSubmitted() } }
    override fun onCouponSucceeded() { trackers.forEach { it.onCouponSucceeded() } }
    override fun onCouponFailed() { trackers.forEach { it.onCouponFailed() } }
    override fun onInviteFormOpened() { trackers.forEach { it.onInviteFormOpened() } }
    override fun onInviteSubmitted(destination: String) { trackers.forEach { it.onInviteSubmitted(destination) } }
    override fun onCardAdded() { trackers.forEach { it.onCardAdded() } }
    override fun onCardAddSucceeded() { trackers.forEach { it.onCardAddSucceeded() } }
    override fun onPaymentCardSubmitted(price: Long) { trackers.forEach { it.onPaymentCardSubmitted(price) } }
    override fun onPaymentCardSucceeded(cost: Long) { trackers.forEach { it.onPaymentCardSucceeded(cost) } }
    override fun onPaymentCardFailed() { trackers.forEach { it.onPaymentCardFailed() } }
    override fun onUserError(message: String) { trackers.forEach { it.onUserError(message) } }
    override fun onAgreeFormShown() { trackers.forEach { it.onAgreeFormShown() } }
    override fun onAgreeAccepted() { trackers.forEach { it.onAgreeAccepted() } }
    override fun onAlterOptIndicatorShown() { trackers.forEach { it.onAlterOptIndicatorShown() } }
    override fun onAlterOptFormShown() { trackers.forEach { it.onAlterOptFormShown() } }
    override fun onAlterOptActivated() { trackers.forEach { it.onAlterOptActivated() } }
    override fun onAlterOptActivateFailed(errorMsg: String) { trackers.forEach { it.onAlterOptActivateFailed(errorMsg) } }
    override fun onFcmReceived() { trackers.forEach { it.onFcmReceived() } }
    override fun onFcmRead() { trackers.forEach { it.onFcmRead() } }
    override fun onCriticalError(message: String) { trackers.forEach { it.onCriticalError(message) } }
    /**
     * Every tracker receives the same Intent object, so extras one tracker changes are what the
     * trackers after it read.
     */
    override fun onBroadcastReceived(context: Context, intent: Intent) { trackers.forEach { it.onBroadcastReceived(context, intent) } }
    /**
     * sendClientInfo calls this from an executor thread, so for this event the trackers run off
     * the main thread.
     */
    override fun setUninstallToken(token: String) { trackers.forEach { it.setUninstallToken(token) } }
}
