/*
 * Collects the user's name and an optional e-mail during registration, checks them, and saves them
 * on the server. The OK button and the keyboard's Go action on the e-mail field both run
 * onBtnOkClick. When both fields pass, it runs an UpdateUserPrefsTask with progress. If that
 * succeeds, onTaskFinished chains a PrefsLoadTask with the same auth record. The reloaded profile
 * is then stored on the shared registration data, and the host's ICallback.onComplete is called.
 * The host context must implement ICallback, because onAttach casts it without a check.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.task.PinAuthFlow;
import lime.taxi.key.lib.service.task.PrefsLoadTask;
import lime.taxi.key.lib.service.task.UpdateUserPrefsTask;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class frmRegisterUserInfo extends AbstractBaseFragment {

    SessionController serviceHub = SessionController.getInstance();
    /**
     * Filled in onCreateView from the registration state, and later given the reloaded profile in
     * onTaskFinished.
     */
    PinAuthFlow profileHolder;

    public interface ICallback {
        void onComplete();
    }

    @BindView(R.id.layUserName) TextInputLayout layUserName;
    @BindView(R.id.edUserName) EditText edUserName;
    @BindView(R.id.layEmail) TextInputLayout layEmail;
    @BindView(R.id.edEmail) EditText edEmail;

    /**
     * Stands in while the fragment is detached, so calls to callback.onComplete never go through a
     * null reference.
     */
    ICallback noopCallback = new ICallback() {
        @Override
        public void onComplete() {

        }
    };


    /**
     * Replaced by the host in onAttach and reset to the no-op in onDetach.
     */
    ICallback callback = noopCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.frmregister_userinfo,container,false);
        ButterKnife.bind(this, contentView);

        profileHolder = getService().getApplicationManager().registrationState.getRegistrationData();

        edUserName.setText(profileHolder.getUserProfile().getUserName());
        // Puts the cursor after a stored name; TextUtils.isEmpty also covers a null name, where
        // length() would fail.
        if (!TextUtils.isEmpty(profileHolder.getUserProfile().getUserName())) {
            edUserName.setSelection(profileHolder.getUserProfile().getUserName().length());
        }
        edEmail.setText(profileHolder.getUserProfile().getEmail());

        // The listener below sends the Go key to the same handler as the OK button. Returning true
        // consumes Go; any other action is left to default handling.
        edEmail.setImeOptions(EditorInfo.IME_ACTION_GO);
        edEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_GO) {
                    onBtnOkClick();
                    return true;
                }
                return false;
            }
        });

        return contentView;
    }

    @OnClick(R.id.btnOK)
    public void onBtnOkClick() {
        // Old errors are cleared first because getError()==null is later used as the "field is
        // valid" signal; without this, an error from an earlier attempt would block every later
        // submit.
        layUserName.setError(null);
        layEmail.setError(null);

        String name = edUserName.getText().toString().trim();
        String email = edEmail.getText().toString().trim();

        // The check runs on the trimmed text, so a name of only spaces ("   " becomes "") is
        // rejected.
        if (TextUtils.isEmpty(name)){
            edUserName.setFocusableInTouchMode(true);
            edUserName.requestFocus();
            edUserName.setSelection(edUserName.getText().toString().length());
            layUserName.setError(getString(R.string.frmregister_userinfo_incorrectusername));
        }

        if (!isValidEmail(email)){
            // Focus moves to the e-mail field only when the name is valid, so the first bad field
            // gets the focus.
            if (layUserName.getError()==null){
                edEmail.setFocusableInTouchMode(true);
                edEmail.requestFocus();
                edEmail.setSelection(edEmail.getText().toString().length());
            }
            layEmail.setError(getString(R.string.frmregister_userinfo_incorrectemail));
        }

        // Both fields must have no error before anything is sent to the server.
        if (layUserName.getError() == null && layEmail.getError() == null)
        {
            PinAuthFlow pinAuthFlow = serviceHub.getApplicationManager().registrationState.getRegistrationData();
            // The auth record combines the phone number and PIN from the registration data with
            // the district index and the device and app details from settings.
            ParamReqAuthRec authrec = new ParamReqAuthRec(pinAuthFlow.getPhoneNumber(), pinAuthFlow.getPinCode(), serviceHub.getSettings().getCurrentConfig().getDistrictInfo().getIdx(), serviceHub.getSettings().getDeviceid(),serviceHub.getSettings().getDeviceModel(),serviceHub.getSettings().getOsVersion(),serviceHub.getSettings().getAppVersion());

            ParamReqUpdateUserPrefs req = new ParamReqUpdateUserPrefs(authrec);
            // An empty e-mail passes isValidEmail, so it is sent as an empty string under "email".
            req.getUserPreferencesMap().put("user_name", name);
            req.getUserPreferencesMap().put("email", email);
            executeWithProgress(new lime.taxi.key.lib.service.task.UpdateUserPrefsTask(req));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (ICallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = noopCallback;
    }

    @Override
    protected void onTaskFinished(int id, Runnable task) {
        if (task instanceof UpdateUserPrefsTask){
            UpdateUserPrefsTask updUserPrefsTask = (UpdateUserPrefsTask)task;
            ParamRespSucces respSucces = updUserPrefsTask.response;
            // A null response shows a generic snackbar, and a failed response shows the server's
            // message. Only success reloads the preferences, reusing the auth record of the
            // request that just finished.
            if (respSucces==null){
                SnackbarUtils.showLoggedSnackbarRes(getView(), R.string.app_error_common);
            } else if (!respSucces.isSuccess()){
                AlertUtils.showAlert(getActivity(), respSucces.getMsg());
            } else {
                executeWithProgress(new lime.taxi.key.lib.service.task.PrefsLoadTask(updUserPrefsTask.request.getAuthrec()));
            }
        }

        if (task instanceof PrefsLoadTask){
            PrefsLoadTask prefsTask = (PrefsLoadTask)task;

            // Both the prefs and their user profile must be present before registration counts as
            // done.
            if (prefsTask.prefs ==null || prefsTask.prefs.getUserProfile()==null){
                SnackbarUtils.showLoggedSnackbarRes(getView(), R.string.app_error_common);
            } else {
                profileHolder.setUserProfile(prefsTask.prefs.getUserProfile());
                // Only sets the flag to show the confirm-email dialog; it is never cleared here.
                if (profileHolder.getUserProfile().isNeedEmailConfirm()){
                    serviceHub.getSettings().setNeedShowDialogConfirmEmail(true);
                }
                // The host is told first, and then the soft keyboard is hidden.
                callback.onComplete();

                hideKeyboard(getView());
            }
        }
        // Runs for every task, after both handlers above.
        super.onTaskFinished(id, task);
    }

    private boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)){
            return true;
        }

        if (!TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        // The keyboard is shown 100 ms later through the name field's message queue rather than
        // right away.
        edUserName.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(edUserName);
            }
        }, 100);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs before onResume, which then schedules the keyboard to be shown again.
        hideKeyboard(edUserName);
    }
}
