package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.service.task.PinAuthFlow;
import lime.taxi.saturn.R;

/**
 * Registration activity. Shows the registration screens (agreement, phone, pin code and user info)
 * according to the current step of the authentication flow.
 */
public class frmRegister extends AbstractBaseActivity implements
        frmRegisterPhone.ICallback,
        frmRegisterPinCode.ICallback,
        frmRegisterUserInfo.ICallback {

    // -10 means that no step has been shown yet
    private int previousStep = -10;
    /**
     * Set by the first toggleResend call and cleared by the second or by cancelResendWait, so a
     * resend-capable step shows progress only if it is still current after the delay.
     */
    private boolean resendPending = false;

    /**
     * Owned by this activity; every pending callback on it is dropped in onDestroy.
     */
    private Handler handler = new Handler();

    //==========================================================================================
    //    Activity life cycle
    //==========================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmregister);

        if (savedInstanceState != null) {
            // Restoring the last shown step keeps the slide direction right after recreation; the
            // screen itself is still rebuilt by the forced update below.
            previousStep = savedInstanceState.getInt("prevStep", previousStep);
        }
        // Forced, because a recreated activity must show a fragment even when the restored step
        // equals the computed one.
        updateDisplayState(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeoutRunnable so it cannot touch the UI after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated activity knows which step was on screen and picks the right
        // transition direction.
        outState.putInt("prevStep", previousStep);
        super.onSaveInstanceState(outState);
    }

    //==========================================================================================
    //    Display control
    //==========================================================================================

    /**
     * Updates displayed UI screen depending on current authentication step.
     * @param force True to always update the screen, even if the step was not changed.
     */
    private void updateDisplayState(boolean force) {
        // Maps flow steps to screen numbers: 1 agreement is the default, 2 agreement, 3 phone, 4
        // pin code, 5 user info. Several flow steps share a screen, e.g. flow steps 4, 5 and 6 all
        // show the pin code screen.
        logger.init();
        int newStep;
        boolean resendEnabled = false;
        PinAuthFlow flow = getService().getApplicationManager().registrationState.getRegistrationData();

        switch (flow.getStep()) {
            case 1:
                newStep = 2;
                break;
            case 2:
                newStep = 3;
                break;
            case 3:
                newStep = 3;
                resendEnabled = true;
                break;
            case 4:
                newStep = 4;
                break;
            case 5:
            case 6:
                newStep = 4;
                resendEnabled = true;
                break;
            case 7:
                newStep = 5;
                break;
            case 8:
                newStep = 6;
                break;
            // Any unlisted flow step maps to screen 1, which the switch below never shows, so the
            // current fragment stays as it is.
            default:
                newStep = 1;
                break;
        }
        logger.log(true, "onUpdateDisplayState currentStep=" + newStep);

        // Resend-capable steps show progress only if they persist across two checks 500 ms apart;
        // any other step clears the pending state and hides the progress dialog.
        if (resendEnabled) {
            toggleResend();
        } else {
            cancelResendWait();
        }

        // Skips recreating the fragment when the screen has not changed; -10 means nothing has
        // been shown yet, so the first call always proceeds.
        if (!force && previousStep == newStep && previousStep != -10) {
            return;
        }
        // Equal or higher screen numbers slide forward; lower ones slide back, e.g. going from 4
        // to 3 slides backward.
        boolean forward = newStep >= previousStep;
        previousStep = newStep;
        switch (newStep) {
            case 2:
                replaceFragment(forward, new frmAgreement());
                break;
            case 3:
                replaceFragment(forward, new frmRegisterPhone());
                break;
            case 4:
                replaceFragment(forward, frmRegisterPinCode.newInstance());
                break;
            case 5:
                replaceFragment(forward, new frmRegisterUserInfo());
                break;
        }
    }

    /**
     * The first call schedules a re-check after a short delay, a repeated call shows the progress dialog.
     */
    private void toggleResend() {
        if (!resendPending) {
            resendPending = true;
            handler.postDelayed(timeoutRunnable, 500);
        } else {
            resendPending = false;
            showProgress(-100, null);
        }
    }

    private void cancelResendWait() {
        resendPending = false;
        hideProgress(-100);
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only while the wait is still pending; cancelResendWait or a second toggle in
            // between turns this into a no-op.
            if (!isActivityDestroyed() && resendPending) {
                updateDisplayState(false);
            }
        }
    };

    /**
     * Replaces fragment on UI and animates the transition.
     * @param forward True for forward transition, false for backward.
     * @param newFragment New fragment instance.
     */
    private void replaceFragment(boolean forward, Fragment newFragment) {
        logger.init();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (forward) {
            // Enter and exit animations go one way and the pop pair the other; the backward branch
            // swaps the two pairs.
            fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,
                    R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit,
                    R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
        }

        fragmentTransaction.replace(R.id.fragment_content, newFragment);
        fragmentTransaction.commit();
    }

    //==========================================================================================
    //    Callbacks from child fragments
    //==========================================================================================

    @Override
    public void onPhoneSubmitted(String phoneNumber) {
        logger.init();
        PinAuthFlow authManager = getService().getApplicationManager().registrationState.getRegistrationData();
        authManager.requestPin(phoneNumber);
    }

    @Override
    public void onPinCodeSubmitted(String pinCode) {
        logger.init();
        PinAuthFlow authManager = getService().getApplicationManager().registrationState.getRegistrationData();
        authManager.registerPin(pinCode);
    }

    @Override
    public void onComplete() {
        logger.init();
        PinAuthFlow authManager = getService().getApplicationManager().registrationState.getRegistrationData();
        authManager.resumeAuth();
    }

    @Override
    public void onBackPressed() {
        // If the flow cannot handle back itself, the whole registration is closed: the manager goes
        // back to its initial state.
        if (!getService().getApplicationManager().registrationState.getRegistrationData().advance()) {
            getService().getApplicationManager().start();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button behaves exactly like the system back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Progress listener to monitor authorization process steps and updates UI accordingly.
     */
    public void onEventMainThread(PinAuthFlow.StepChangeEvent event) {
        // Called on the main thread for every step change; not forced, so an unchanged screen is
        // kept.
        updateDisplayState(false);
    }

    public void onEventMainThread(PinAuthFlow.ErrorEvent event) {
        // The error goes both to the metrics and to an alert on this activity.
        getService().getMetrics().onRegistrationFailed(event.message);
        AlertUtils.showAlert(this, event.message);
    }


}
