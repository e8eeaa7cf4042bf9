/*
 * Sends a small set of app events to AppsFlyer and leaves every other Analytics callback empty.
 * Construction initializes the SDK with trackingKey and starts tracking. Events that fire once per
 * install (first order, first ride, first delivery ride) are guarded by boolean flags in a private
 * SharedPreferences file. A flag starts false, so the first call sends the one-time event and then
 * sets the flag, and later calls send only the repeat event. Delivery variants are chosen by
 * matching the option name against deliveryKeyword.
 */
package lime.taxi.key.lib.appsflyer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import com.appsflyer.AppsFlyerLib
import lime.taxi.analytics.api.Analytics

class AppsFlyerTracker (private val context: Context, private val trackingKey: String) : Analytics {
    // Common

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so this runs
        // before the event and flag names below are set; initTracker must not read them.
        initTracker()
    }

    private fun initTracker() {
        // An empty key only logs an error and skips init, but the event methods below still call
        // the AppsFlyerLib singleton afterwards.
        if(trackingKey.isNotEmpty()) {
            val conversionListener = ConversionListener()
            AppsFlyerLib.getInstance().init(trackingKey, conversionListener, context)
            // Needs the application context to be an Application; otherwise the cast throws
            // ClassCastException.
            AppsFlyerLib.getInstance().startTracking(context.applicationContext as Application)
        } else {
            Log.e("error", "analytics key is empty")
        }
    }

    private val userRegistrationEvent = "user_registarion"
    private val viewPriceEvent = "view_price"
    private val firstSendOrderEvent = "first_send_order"
    private val sendOrderEvent = "send_order"
    private val firstRideEvent = "first_ride"
    private val finishedRideEvent = "finished_ride"
    private val sendOrderDeliveryEvent = "send_order_delivery"
    private val firstRideDeliveryEvent = "first_ride_delivery"
    private val finishedRideDeliveryEvent = "finished_ride_delivery"

    /**
     * Preference keys for the once-per-install flags; renaming one makes its flag read false
     * again, so the matching first event would be sent again on existing installs.
     */
    private val firstSendOrderSentProp = "prop_first_send_order_sended"
    private val firstRideSentProp = "prop_first_ride_sended"
    private val firstRideDeliverySentProp = "prop_first_ride_delivery_sended"

    private val deliveryKeyword = "доставка"

    /**
     * Every flag lives in this one private preferences file, looked up again on each call.
     */
    private fun getPrefs(context: Context) : SharedPreferences {
        return context.getSharedPreferences("apps_flyer_tracker", Context.MODE_PRIVATE)
    }

    /**
     * A missing key reads as false, so on a fresh install every first-time event is still pending.
     */
    private fun getFlag(context: Context, key: String) : Boolean {
        return getPrefs(context).getBoolean(key, false)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getFlag right after this already sees true.
     */
    private fun setFlag(context:Context, key: String, value: Boolean) : Boolean{
        val editor = getPrefs(context).edit()
        editor.putBoolean(key, value)
        editor.apply()

        return true
    }

    /**
     * Sends only the event name, with a null value map.
     */
    private fun trackEvent2(context: Context, event: String) {
        AppsFlyerLib.getInstance().trackEvent(context, event, null)
    }

    override fun setUninstallToken(token: String) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token)
    }

    override fun onPriceLevel(price: Double, level: Int) {
        // Only level 2 sends view_price; price and every other level are ignored here.
        if(level == 2) {
            trackEvent2(context, viewPriceEvent)
        }
    }

    override fun onRegistrationSuccess() {
        trackEvent2(context, userRegistrationEvent)
    }

    /**
     * Every order sends send_order; the first order on this install also sends first_send_order,
     * checked before the flag is set so it goes out only once.
     */
    override fun onOrderCreated(cost: Long, optionId: Int, optionName: String) {
        trackEvent2(context, sendOrderEvent)
        if(!getFlag(context, firstSendOrderSentProp)) {
            trackEvent2(context, firstSendOrderEvent)
            setFlag(context, firstSendOrderSentProp, true)
        }

        // Case-insensitive substring match, so an option name containing deliveryKeyword in any
        // letter case also sends send_order_delivery; optionId and cost are not used.
        if(optionName.contains(deliveryKeyword, true)) {
            trackEvent2(context, sendOrderDeliveryEvent)
        }
    }

    /**
     * Same pattern as onOrderCreated: finished_ride on each call plus a one-time first_ride.
     */
    override fun onTripFinished(cost: Long, optionId: Int, optionName: String) {
        trackEvent2(context, finishedRideEvent)
        if(!getFlag(context, firstRideSentProp)) {
            trackEvent2(context, firstRideEvent)
            setFlag(context, firstRideSentProp, true)
        }

        if(optionName.contains(deliveryKeyword, true)) {
            trackEvent2(context, finishedRideDeliveryEvent)
            // Delivery rides keep their own flag. Example: after one normal ride, a first delivery
            // ride sends finished_ride, finished_ride_delivery and first_ride_delivery, but not
            // first_ride.
            if(!getFlag(context, firstRideDeliverySentProp)) {
                trackEvent2(context, firstRideDeliveryEvent)
                setFlag(context, firstRideDeliverySentProp, true)
            }
        }
    }

    /**
     * These remaining callbacks send nothing to AppsFlyer.
     */
    override fun onFirstRun() { }
    override fun onRegistrationFailed(cause: String) { }
    override fun onRegistrationBegin() { }
    override fun onFcmReceived() { }
    override fun onFcmRead() { }
    override fun onOrderNew() { }
    override fun onOrderCreateSubmitted(price: Long, anyCar: Boolean) { }
    override fun onOrderCreateFailed(cause: String, cost: Long) { }
    override fun onOrderCancelledWhileProgress() { }
    override fun onOrderCancelledByServer() { }
    override fun onCarFound() { }
    override fun onCarConfirmed() { }
    override fun onTripStarted() { }
    override fun onOrderRated(cost: Long) { }
    override fun onCallDriver() { }
    override fun onCouponSucceeded() { }
    override fun onCouponFailed() { }
    override fun onInviteFormOpened() { }
    override fun onInviteSubmitted(destination: String) { }
    override fun onCardAdded() { }
    override fun onCardAddSucceeded() { }
    override fun onPaymentCardSucceeded(cost: Long) { }
    override fun onPaymentCardFailed() { }
    override fun onScreenView(view: Any) { }
    override fun onUserError(message: String) { }
    override fun onCriticalError(message: String) { }
    override fun onBroadcastReceived(context: Context, intent: Intent) { }
    override fun onCouponSubmitted() { }
    override fun onPaymentCardSubmitted(cost: Long) { }
    override fun onAddressLocateFailed(detectState: String) { }
    override fun onAddressLocateSuccess(detectState: String) { }




    override fun onAgreeFormShown() { }
    override fun onAgreeAccepted() { }
    override fun onAlterOptIndicatorShown() { }
    override fun onAlterOptFormShown() { }
    override fun onAlterOptActivated() { }
    override fun onAlterOptActivateFailed(errorMsg: String) {  }
    override fun onActivityResumed(activity: Activity) { }
    override fun onActivityPaused(activity: Activity) { }
    override fun onPinResend() { }
    override fun onPinRecall() { }
}
