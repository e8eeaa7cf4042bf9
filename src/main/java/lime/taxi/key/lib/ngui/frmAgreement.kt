/*
 * Shows the user agreement in a WebView and records the user's acceptance. When the view is
 * created, the fragment does one of three things. If the FLAG_NOT_REGISTER argument is true, it
 * loads the config's agreement URL at once. If a license agreement is already stored, it jumps
 * back to the phone step. Otherwise it runs ConstCheckTask, and onTaskFinished then either loads
 * the URL or jumps to the phone step. The OK button asks for the checkbox only after
 * loadAgreementUrl has set urlLoaded, and onDestroyView closes the activity while the stored
 * agreement is missing or out of date.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import lime.taxi.key.lib.R.id as ViewIds
import lime.taxi.key.lib.comm.ClientAgreeLicense
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.service.task.ConstCheckTask
import lime.taxi.saturn.R

class frmAgreement : AbstractBaseFragment() {
    /**
     * True when the caller passed FLAG_NOT_REGISTER; OK then pops the back stack instead of
     * returning to the phone step.
     */
    private var showUrl: Boolean = false
    /**
     * Only loadAgreementUrl sets this; until then OK neither checks the checkbox nor stores an
     * agreement.
     */
    private var urlLoaded: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frmagreement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // With no arguments, or without the key, showUrl stays false and the fragment follows
            // the registration path.
            showUrl = arguments!!.getBoolean(FLAG_NOT_REGISTER, false)
        }
        getView()!!.findViewById<Button>(ViewIds.btnOK)!!.setOnClickListener {
            // If the agreement page was never shown, OK just moves on without recording any
            // consent.
            if (urlLoaded) {
                val ckAgree: CheckBox = getView()!!.findViewById<CheckBox>(ViewIds.checkbox)!!
                if (!ckAgree.isChecked) {
                    SnackbarUtils.showLoggedSnackbarRes(getView()!!.findViewById(ViewIds.checkbox),
                            R.string.frmagreement_not_agree_error)
                    return@setOnClickListener
                }
                // The stored version is the current config's, so after this the version comparison
                // in onDestroyView no longer finishes the activity.
                service.settings.clientAgreedLicense =
                        ClientAgreeLicense(false, service.settings.currentConfig.userAgreementVer)
                screenTracker.onAgreeAccepted()
            }
            if (showUrl) {
                popBackStack()
            } else {
                service.applicationManager.registrationState.registrationData.returnToPhoneStep()
            }
        }
        // URL mode skips the stored-agreement check, so an agreement can be shown again even when
        // one is already saved.
        if (showUrl) {
            loadAgreementUrl(service.settings.currentConfig.userAgreementUrl)
        } else if (service.settings.clientAgreedLicense != null) {
            service.applicationManager.registrationState.registrationData.returnToPhoneStep()
        } else {
            // The result arrives in onTaskFinished, which decides between showing the agreement
            // and skipping it.
            executeWithProgress(ConstCheckTask())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Close the host screen when the agreement is missing or was accepted for another version
        if (showUrl && service.settings.clientAgreedLicense == null
                || service.settings.clientAgreedLicense != null
                && service.settings.clientAgreedLicense!!.agreementVer !=
                service.settings.currentConfig.userAgreementVer) {
            activity!!.finish()
        }
    }

    protected override fun onTaskFinished(resultCode: Int, task: Runnable) {
        super.onTaskFinished(resultCode, task)
        // Other tasks are left to the base class; only the config check drives this screen.
        if (task is ConstCheckTask) {
            if (task.result) {
                logger.info("config downloaded")
                val agreementUrl = service.settings.currentConfig.userAgreementUrl
                // An empty agreement URL in the downloaded config means there is nothing to
                // accept, so registration continues straight to the phone step.
                if (!TextUtils.isEmpty(agreementUrl)) {
                    loadAgreementUrl(agreementUrl)
                } else {
                    service.applicationManager.registrationState.registrationData.returnToPhoneStep()
                }
            } else {
                // On failure the content stays hidden and urlLoaded stays false; only the alert is
                // shown.
                AlertUtils.showAlertRes(activity, R.string.app_error_common)
            }
        }
    }

    fun loadAgreementUrl(url: String) {
        val llContent: LinearLayout = getView()!!.findViewById<LinearLayout>(ViewIds.llContent)!!
        // The content block becomes visible only here, so the checkbox and page appear together
        // with the flag that makes OK require consent.
        llContent.setVisibility(View.VISIBLE)
        urlLoaded = true
        getView()!!.findViewById<WebView>(ViewIds.webView)!!.loadUrl(url)
        screenTracker.onAgreeFormShown()
    }

    companion object {

        private val FLAG_NOT_REGISTER: String = "FLAG_NOT_REGISTER"

        /**
         * Exposes the argument key so callers can build the Bundle that turns on URL mode.
         */
        val flag: String
            get() = FLAG_NOT_REGISTER
    }
}
