/*
 * Drives phone sign-in with a pin as a numbered step machine: phone entry, pin request, pin entry,
 * pin registration, optional user info, then authorized. Each public action checks the current
 * step, moves to a busy step, and runs the server call on the session controller's executor. The
 * worker re-checks the step, so a reply that arrives after the step has changed is only logged.
 * Every real step change is posted on the default EventBus as a StepChangeEvent, and failures post
 * an ErrorEvent.
 */
package lime.taxi.key.lib.service.task;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ReadUserProfile;

public class PinAuthFlow {


    private String phoneNumber = "";
    private String pinCode = "";
    private final int initialStep;
    private final DistrictInfo districtInfo;
    private ReadUserProfile userProfile;
    /**
     * Reset on each actual step change, so callers can measure how long the current step has
     * lasted.
     */
    private long stepStartTime = System.currentTimeMillis();
    // 1 - initial, 2 - enter phone, 3 - requesting pin, 4 - enter pin, 5 - registering pin,
    // 6 - resending pin, 7 - enter user info, 8 - authorized
    private volatile int step = 1;
    private AppLogger logger = AppLogger.getInstance();


    public PinAuthFlow( String phoneNumber, String pinCode,
                        DistrictInfo info, ReadUserProfile up) {
        this.districtInfo = info;
        this.phoneNumber = phoneNumber;
        this.pinCode = pinCode;
        this.userProfile = up;
        // The initial step is fixed at 1, and advance treats it as the end of going back.
        initialStep = 1;
        step = initialStep;
    }


    private SessionController getService() {
        return SessionController.getInstance();
    }

    /**
     * Only a real change resets the timer, logs and posts an event; setting the same step again
     * does nothing. For example, going from 4 to 6 posts newStep 6 and oldStep 4.
     */
    private void setStep(int newStep) {
        int oldStep = step;
        this.step=newStep;
        if (oldStep !=this.step) {
            stepStartTime = System.currentTimeMillis();
            logger.info("setStep "+newStep);
           EventBus.getDefault().post(new StepChangeEvent(newStep, oldStep));
        }
    }


    /**
     * Handles going back. It returns false at steps 1 and 2. It sends steps 4 and 7 to phone
     * entry. Every other step (3, 5, 6, 8) is reset to step 1, which makes a pending worker's step
     * check fail so its reply is only logged. true means the step changed.
     */
    public boolean advance() {


        switch(step) {

            case 1: {
                return false;
            }

            case 2: {
                return false;
            }

            case 4: {
                //users can go back to enter phone
                setStep(2);
                return true;
            }

            case 7:
                //users can go back to enter phone
                setStep(2);
                return true;


            default: {
                if ( isInitialStep() ) {
                    return false;
                } else {
                    setStep(initialStep);
                    return true;
                }
            }
        }
    }


    private String getString2(int res_id) {
        return ClientApplication.getInstance().getString(res_id);

    }

    private void postErrorMessage( String message) {

        EventBus.getDefault().post(new ErrorEvent(message));

    }



    /**
     * Starts sign-in at the phone step.
     */
    public void returnToPhoneStep() {

        // There is no step check here. requestPin only acts at step 2, so from the initial step
        // the flow must come through this method first.
        setStep(2);

    }





    /**
     * Ignored unless the flow is at step 2 and the settings hold a config other than
     * Settings.NullConfig. It stores the phone, moves to step 3 and requests a pin in the
     * background. Success leads to pin entry; failure returns to phone entry with the server
     * message, or a common error text when there is no reply.
     */
    public void requestPin( final String phone) {

        Runnable task;

        if (step == 2) {
            if (  getService().getSettings().getCurrentConfig()==Settings.NullConfig ) {
                //cant request pin with out districtInfo-config
               return;
            }
            phoneNumber=phone;
            setStep(3);
            task = new Runnable() {
                public void run() {
                    Thread.currentThread().setName("RequestPin");
                    ParamRespSucces response = getService().requestPin2(phone);
                    // If the step changed while the request was in flight, for example because
                    // advance reset it, the reply is dropped.
                    if ( step == 3 ) {
                        if (response!= null && response.isSuccess()) {
                            setStep(4);
                        } else {
                            setStep(2);
                            postErrorMessage( response==null? getString2(R.string.app_error_common) : response.getMsg() );
                        }
                    } else {
                        logger.warn("incorrect transition requestPin, currentStep="+step);
                    }
                }
            };
            getService().getExecutor().execute(task);
        }
    }


    /**
     * Works only at pin entry. It moves to step 6 and requests a pin again for the stored phone.
     * Either way the flow returns to step 4; only a failure also posts an error.
     */
    public void resendPin( ) {

        if (step != 4) {
            return;
        }
        setStep(6);
        Runnable task = new Runnable() {
            public void run() {
                Thread.currentThread().setName("ResendPin");
                ParamRespSucces response = getService().requestPin2(phoneNumber);
                if ( step == 6 ) {
                    if (response != null && response.isSuccess()) {
                        setStep(4);
                    } else {
                        setStep(4);
                        postErrorMessage(response == null ? getString2(R.string.app_error_common) : response.getMsg());
                    }
                } else {
                    logger.warn("incorrect transitoin requestPin, currentStep="+step);
                }
            }
        };
        getService().getExecutor().execute(task);
    }


    /**
     * Works only at pin entry. It stores the pin, moves to step 5 and registers phone and pin in
     * the background. On success, authorize runs on that same worker while the step is still 5,
     * which authorize's own check needs. On failure the flow returns to step 4 with an error.
     */
    public void registerPin(final String pin) {

        if (step != 4) {
            return;
        }
        this.pinCode = pin;
        setStep(5);
        Runnable task = new Runnable() {
            public void run() {
                Thread.currentThread().setName("RegisterPin");
                ParamRespSucces response = getService().registerUser(phoneNumber, pin);
                if ( step == 5) {
                    if (response != null && response.isSuccess()) {
                        authorize();
                    } else {
                        setStep(4);
                        postErrorMessage(response == null ? getString2(R.string.app_error_common) : response.getMsg());
                    }
                } else {
                    logger.warn("incorrect transitoin registerPin, currentStep="+step);
                }
            }
        };
        getService().getExecutor().execute(task);
    }


    /**
     * Runs synchronously on the calling thread and needs step 5 plus a real config. It requests
     * user prefs using phone, pin, the current district index and device details from settings. A
     * profile with an empty user name leads to step 7, a named profile completes sign-in, and a
     * missing profile returns to step 4 with a common error.
     */
    public void authorize() {

        if (step != 5) {
            return;
        }
        if (  getService().getSettings().getCurrentConfig() == Settings.NullConfig ){
            //can't authorize when cant determine districtInfo
            return;
        }
        Settings s = getService().getSettings();
        ParamReqAuthRec req = new ParamReqAuthRec(this.phoneNumber, this.pinCode, s.getCurrentConfig()
                                               .getDistrictInfo().getIdx(), s.getDeviceid(), s.getDeviceModel(), s.getOsVersion(), s.getAppVersion());
        ParamRespUserPrefs response = getService().getUserPrefs(req);
        if (response!=null && response.getUserProfile()!=null) {
            setUserProfile(response.getUserProfile());
            if ( TextUtils.isEmpty( response.getUserProfile().getUserName() ) ) {
                setStep(7); //add user info
            } else {
                completeAuth();
            }
        } else {
            //failed to get user-prefs
            setStep(4);
            postErrorMessage(getString2(R.string.app_error_common));
        }
    }


    /**
     * Completes sign-in without any step check; this is one way out of step 7, where authorize
     * stops for user info.
     */
    public void resumeAuth() {
        completeAuth();
    }


    public int getStep() {
        return step;
    }


    public boolean isDistrictAvailable() {
        return getService().checkDistrictConfig(districtInfo);
    }


    /**
     * Marks the flow as step 8 before passing phone and pin to the application manager.
     */
    private void completeAuth() {

        setStep(8);
        getService().getApplicationManager().enterValues(phoneNumber, pinCode);
    }


    public DistrictInfo getDistrictInfo() {
        return districtInfo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPinCode() {
        return pinCode;
    }

    public ReadUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(ReadUserProfile userProfile) {
        this.userProfile = userProfile;
    }



    private boolean isInitialStep() {

        return step == initialStep;
    }


    public long getStepStartTime() {
        return stepStartTime;
    }


    /**
     * Posted on the default EventBus; only this class can create it.
     */
    public static class ErrorEvent {
        public final String message;
        private ErrorEvent(String message) {
            this.message = message;
        }
    }

    /**
     * Carries the new and previous step of one change; it is created only by setStep.
     */
    public static class StepChangeEvent {
        private StepChangeEvent(int newStep, int oldStep) {
            this.newStep = newStep;
            this.oldStep = oldStep;
        }

        private final int newStep;
        private final int oldStep;

    }


}
