/*
 * Reports app events to Yandex Metrica, mapping each Analytics callback to a fixed event name and
 * passing its arguments as a parameter map where there are any. Every event and session call goes
 * to the main YandexMetrica instance, activated with defaultKey. When clientKey is non-empty, the
 * same calls also go to a second reporter for that key. Activity resume and pause drive session
 * state for both streams, while setUninstallToken and onPriceLevel do nothing here.
 */
package lime.taxi.key.lib.yandex

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.yandex.metrica.IReporter
import com.yandex.metrica.MetricaEventHandler
import com.yandex.metrica.ReporterConfig
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import lime.taxi.analytics.api.Analytics

class YandexTracker(private val context: Context, yandexDefaultKey: String, yandexClientKey: String) : Analytics {
    private val defaultKey : String = yandexDefaultKey
    private val clientKey: String = yandexClientKey
    /**
     * Null when clientKey is empty, and every reporter call below uses ?., so the second stream is
     * then skipped; it is obtained here, before init runs activate.
     */
    private val reporter: IReporter? = if(clientKey.isNotEmpty()) YandexMetrica.getReporter(context, clientKey) else null

    init {
        // Runs after the key and reporter properties above are set but before the event names
        // below, which activate does not read.
        activate()
    }
    private fun activate() {
        // Location tracking is turned on for the main config only; the client reporter config sets
        // nothing but its key.
        val defaultCfg = YandexMetricaConfig.newConfigBuilder(defaultKey).withLocationTracking(true).build()
        YandexMetrica.activate(context, defaultCfg)
        if(clientKey.isNotEmpty()) {
            val clientCfg = ReporterConfig.newConfigBuilder(clientKey).build()
            YandexMetrica.activateReporter(context, clientCfg)
        }
    }

    /**
     * Sends the same event name to the main instance first, then to the client reporter if there
     * is one.
     */
    private fun reportEvent(message: String) {
        YandexMetrica.reportEvent(message)
        reporter?.reportEvent(message)
    }

    /**
     * Both streams receive the same params map as given; values may be any type.
     */
    private fun reportEventWithParams(message: String, params: Map<String, Any>) {
        YandexMetrica.reportEvent(message, params)
        reporter?.reportEvent(message, params)
    }

    /**
     * These strings are the names shown in the reports, so changing one makes later events arrive
     * under a different name.
     */
    private val screenViewEvent = "ScreenView"
    private val firstRunEvent =  "First Run"

    private val registrationBeginEvent = "Registration Begin"
    private val pinResendEvent = "Registration Pin Resend"
    private val pinRecallEvent = "Registration Pin Recall"
    private val registrationSuccessEvent = "Registration Success"
    private val registrationFailEvent = "Registration Fail"

    private val orderNewEvent = "Order New"
    private val addressLocateSuccessEvent = "Order Address Locate Success"
    private val addressLocateFailEvent = "Order Address Locate Fail"
    private val orderCreateSubmitEvent = "Order Create Submit"
    private val orderCreateSuccessEvent = "Order Create Success"
    private val orderCreateFailEvent  = "Order Create Fail"
    private val orderCancelEvent = "Order Cancel"
    private val carFoundEvent = "Order Car Found"
    private val carConfirmEvent = "Order Car Confirm"
    private val tripStartedEvent = "Order Trip Started"
    private val tripFinishedEvent = "Order Trip Finished"
    private val orderRateEvent = "Order Rate"
    private val callDispatchEvent = "Call Disp"
    private val callDriverEvent = "Call Driver"

    /**
     * Used inside parameter maps, not as event names: anyCarEvent or specificCarEvent keys the
     * price in Order Create Submit, and whileProgressEvent or byServerEvent is the cause value of
     * Order Cancel.
     */
    private val anyCarEvent = "Any Car"
    private val specificCarEvent =  "Specific Car"
    private val whileProgressEvent = "While Progress"
    private val byServerEvent = "By Server"


    private val couponSubmitEvent = "Coupon Submit"
    private val couponSuccessEvent = "Coupon Success"
    private val couponFailEvent = "Coupon Fail"

    private val inviteFormOpenedEvent = "Invite Form Opened"
    private val inviteSubmitEvent = "Invite Submit"

    private val cardAddEvent = "Card Add"
    private val cardAddSuccessEvent = "Card Add Success"

    private val paymentCardSubmitEvent = "Payment Card Submit"
    private val paymentCardSuccessEvent = "Payment Card Success"
    private val paymentCardFailEvent = "Payment Card Fail"

    private val errorUserEvent = "Error User"

    private val agreeFormEvent = "Agree Show form"
    private val agreeAcceptEvent = "Agree Accept"

    private val alterOptIndicatorEvent = "AlterOpt Show Indicator"
    private val alterOptFormEvent = "AlterOpt Show Form"
    private val alterOptActivateEvent = "AlterOpt Activate"
    private val alterOptActivateErrorEvent = "AlterOpt Activate Error"

    private val fcmReceivedEvent = "FCM Received"
    private val fcmReadEvent = "FCM Read"


    private val criticalErrorEvent = "Critical Error"

    /**
     * Price levels produce no Yandex event.
     */
    override fun onPriceLevel(price: Double, level: Int) {

    }

    /**
     * The view object goes into the map as it is, under "view".
     */
    override fun onScreenView(view: Any) { reportEventWithParams(screenViewEvent, mapOf("view" to view)) }

    // Lifecycle
    override fun onActivityResumed(activity: Activity) {
        // Resumes the main session for this activity and the client reporter's session.
        YandexMetrica.resumeSession(activity)
        reporter?.resumeSession()
    }
    /**
     * Pauses both sessions, mirroring onActivityResumed.
     */
    override fun onActivityPaused(activity: Activity) {
        YandexMetrica.pauseSession(activity)
        reporter?.pauseSession()
    }

    // Registration
    override fun onFirstRun() { reportEvent(firstRunEvent) }

    override fun onRegistrationBegin() { reportEvent(registrationBeginEvent)  }
    override fun onPinResend() { reportEvent(pinResendEvent)  }
    override fun onPinRecall() { reportEvent(pinRecallEvent)  }

    override fun onRegistrationSuccess() { reportEvent(registrationSuccessEvent)  }
    /**
     * The failure cause is sent under the key "error".
     */
    override fun onRegistrationFailed(cause: String) { reportEventWithParams(registrationFailEvent, mapOf("error" to cause)) }

    // Orders
    override fun onOrderNew() { reportEvent(orderNewEvent) }
    override fun onAddressLocateSuccess(detectState: String) { reportEventWithParams(addressLocateSuccessEvent, mapOf("detectState" to detectState)) }
    override fun onAddressLocateFailed(detectState: String) { reportEventWithParams(addressLocateFailEvent, mapOf("detectState" to detectState)) }

    override fun onOrderCreateSubmitted(price: Long, anyCar: Boolean) {
        // Example: anyCar true and price 350 send Order Create Submit with {"Any Car": 350};
        // anyCar false sends {"Specific Car": 350}.
        val modelEvent = if(anyCar) anyCarEvent else specificCarEvent
        reportEventWithParams(orderCreateSubmitEvent, mapOf(modelEvent to price))
    }

    /**
     * Unlike the AppsFlyer tracker, all three arguments go into the map, and there is no
     * first-time or delivery split.
     */
    override fun onOrderCreated(cost: Long, optionId: Int, optionName: String) { reportEventWithParams(orderCreateSuccessEvent, mapOf("cost" to cost, "optionId" to optionId, "optionName" to optionName)) }
    override fun onOrderCreateFailed(cause: String, cost: Long) { reportEventWithParams(orderCreateFailEvent, mapOf("cause" to cause, "cost" to cost))  }
    /**
     * Both cancel callbacks share the event name Order Cancel and differ only in the "cause"
     * value.
     */
    override fun onOrderCancelledWhileProgress() { reportEventWithParams(orderCancelEvent, mapOf("cause" to whileProgressEvent)) }
    override fun onOrderCancelledByServer() { reportEventWithParams(orderCancelEvent, mapOf("cause" to byServerEvent)) }
    override fun onCarFound() { reportEvent(carFoundEvent) }
    override fun onCarConfirmed() { reportEvent(carConfirmEvent) }
    override fun onTripStarted() { reportEvent(tripStartedEvent) }
    /**
     * Sent on every finished trip with cost, optionId and optionName, without any once-per-install
     * tracking.
     */
    override fun onTripFinished(cost: Long, optionId: Int, optionName: String) { reportEventWithParams(tripFinishedEvent, mapOf("cost" to cost, "optionId" to optionId, "optionName" to optionName)) }
    /**
     * The argument named cost is reported under the key "rate".
     */
    override fun onOrderRated(cost: Long) { reportEventWithParams(orderRateEvent, mapOf("rate" to cost)) }
    override fun onCallDriver() { reportEvent(callDriverEvent) }

    // Coupons
    override fun onCouponSubmitted() { reportEvent(couponSubmitEvent) }
    override fun onCouponSucceeded() { reportEvent(couponSuccessEvent)  }
    override fun onCouponFailed() { reportEvent(couponFailEvent) }

    // Invites
    override fun onInviteFormOpened() { reportEvent(inviteFormOpenedEvent) }
    override fun onInviteSubmitted(destination: String) { reportEventWithParams(inviteSubmitEvent, mapOf("destination" to destination)) }

    // Cards
    override fun onCardAdded() { reportEvent(cardAddEvent) }
    override fun onCardAddSucceeded() { reportEvent(cardAddSuccessEvent) }

    // Payments
    override fun onPaymentCardSubmitted(price: Long) { reportEventWithParams(paymentCardSubmitEvent, mapOf("cost" to price)) }
    override fun onPaymentCardSucceeded(cost: Long) { reportEventWithParams(paymentCardSuccessEvent, mapOf("cost" to cost)) }
    override fun onPaymentCardFailed() { reportEvent(paymentCardFailEvent) }

    // Errors
    override fun onUserError(message: String) { reportEventWithParams(errorUserEvent, mapOf("message" to message)) }

    // Agree
    override fun onAgreeFormShown() { reportEvent(agreeFormEvent) }
    override fun onAgreeAccepted() { reportEvent(agreeAcceptEvent) }

    // AlterOpt
    override fun onAlterOptIndicatorShown() { reportEvent(alterOptIndicatorEvent) }
    override fun onAlterOptFormShown() { reportEvent(alterOptFormEvent) }
    override fun onAlterOptActivated() { reportEvent(alterOptActivateEvent) }
    /**
     * The failure text is sent under "errorMsg".
     */
    override fun onAlterOptActivateFailed(errorMsg: String) { reportEventWithParams(alterOptActivateErrorEvent, mapOf("errorMsg" to errorMsg)) }

    // FCM
    override fun onFcmReceived() { reportEvent(fcmReceivedEvent) }
    /**
     * Receipt and read of a push message are separate events with no parameters.
     */
    override fun onFcmRead() { reportEvent(fcmReadEvent) }

    // Failures
    override fun onCriticalError(message: String) { reportEventWithParams(criticalErrorEvent, mapOf("message" to message)) }

    // Misc
    override fun onBroadcastReceived(context: Context, intent: Intent) { MetricaEventHandler().onReceive(context, intent) }
    /**
     * Does nothing here; among these trackers, only AppsFlyerTracker forwards the uninstall token.
     */
    override fun setUninstallToken(token: String) { }
}
