/*
 * Edits the signed-in user's name and e-mail. onCreate fills the fields from the stored UserInfo.
 * onBtnOkClick, also fired by the Go action on the e-mail field, validates the input and sends
 * UpdateUserPrefsTask. On success, onTaskFinished runs PrefsLoadTask, stores the returned profile
 * and closes the screen. Tapping the phone number opens a dialog whose exit button sets the
 * district from the current config.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.task.PrefsLoadTask;
import lime.taxi.key.lib.service.task.UpdateUserPrefsTask;
import lime.taxi.key.lib.utils.PhoneNumbers;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class frmUserInfo extends AbstractBaseActivity {

	/**
	 * The stored user info, updated with the reloaded profile and saved back through settings once
	 * the update succeeds.
	 */
	UserInfo userInfo;

	@BindView(R.id.tvPhone) TextView tvPhone;
	@BindView(R.id.edUserName) EditText edUserName;
	@BindView(R.id.layUserName) TextInputLayout layUserName;
	@BindView(R.id.edEmail) EditText edEmail;
	@BindView(R.id.layEmail) TextInputLayout layEmail;

	SessionController serviceLocator = SessionController.getInstance();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmuserinfo);

		ButterKnife.bind(this, this);

		userInfo = serviceLocator.getSettings().getUserInfo();

		tvPhone.setText(PhoneNumbers.formatInternational(userInfo.getPhone()));

		edUserName.setText(userInfo.getUserProfile().getUserName());

		// Puts the cursor after the existing name; skipped when there is no name.
		if (!TextUtils.isEmpty(userInfo.getUserProfile().getUserName())) {
			edUserName.setSelection(userInfo.getUserProfile().getUserName().length());
		}

		edEmail.setText(userInfo.getUserProfile().getEmail());

		// Pressing Go on the keyboard submits the form exactly like the OK button.
		edEmail.setImeOptions(EditorInfo.IME_ACTION_GO);
		edEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				if (i == EditorInfo.IME_ACTION_GO) {
					onBtnOkClick();
					return true;
				} else return false;
			}
		});
	}



	@OnClick(R.id.btnOK)
	public void onBtnOkClick() {
		boolean validData = true;

		// Earlier errors are cleared first, so only problems in the current input are shown.
		layUserName.setError(null);
		layEmail.setError(null);

		// The trimmed values are both the ones validated and the ones sent.
		String userName = edUserName.getText().toString().trim();
		String email = edEmail.getText().toString().trim();

		if(TextUtils.isEmpty(userName)) {
			edUserName.setFocusableInTouchMode(true);
			edUserName.requestFocus();
			edUserName.setSelection(edUserName.getText().toString().length());
			layUserName.setError(getString(R.string.frmregister_userinfo_incorrectusername));

			validData = false;
		}

		// An empty e-mail passes isValidEmail, so the e-mail is optional while the name is
		// required.
		if(!isValidEmail(email)) {
			if (layUserName.getError() == null) { // если ошибки в имени нет, то устанавливаем фокус в поле e-mail
				edEmail.setFocusableInTouchMode(true);
				edEmail.requestFocus();
				edEmail.setSelection(edEmail.getText().toString().length());
			}

			layEmail.setError(getString(R.string.frmregister_userinfo_incorrectemail));

			validData = false;
		}

		if (validData) {

			// Both values go into the preferences map under the keys "user_name" and "email", with
			// the stored auth record.
			ParamReqUpdateUserPrefs prefs = new ParamReqUpdateUserPrefs(serviceLocator.getSettings().getAuthRec());
			prefs.getUserPreferencesMap().put("user_name", userName);
			prefs.getUserPreferencesMap().put("email", email);

			// The response is handled in onTaskFinished.
			executeWithProgress( new UpdateUserPrefsTask(prefs));

		}
	}

	@OnClick(R.id.tvPhone)
	public void onClickPhone() {
		// The positive button, labelled cancel, only dismisses. The negative one, labelled exit,
		// sets the application's district from the current config's district info.
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.frmuserinfo_dialog_exit_confirm_title))
				.setMessage(R.string.frmuserinfo_dialog_exit_confirm)
				.setPositiveButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				})
				.setNegativeButton(R.string.frmprefs_button_exit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						SessionController.getInstance().getApplicationManager().setDistrict(getService().getSettings().getCurrentConfig().getDistrictInfo());
					}
				})
				.show();
	}


	@Override
	protected void onTaskFinished(int id, Runnable task) {
		if(task instanceof UpdateUserPrefsTask) {
			UpdateUserPrefsTask t = (UpdateUserPrefsTask)task;

			ParamRespSucces result = t.response;

			// No response shows a generic snackbar, and a refused update shows the server's
			// message; in both cases the screen stays open. Success reloads the preferences.
			if(result == null) {
				SnackbarUtils.showSnackbarRes(tvPhone, R.string.app_error_common);
			} else if ( ! result.isSuccess()) {
				AlertUtils.showAlert(frmUserInfo.this, result.getMsg());
			}
			else {
				executeWithProgress(new PrefsLoadTask(serviceLocator.getSettings().getAuthRec()));
			}
		}

		if(task instanceof PrefsLoadTask) {
			PrefsLoadTask t = (PrefsLoadTask)task;

			// A missing result or profile shows the generic error and keeps the screen open
			// instead of saving.
			if(t.prefs == null || t.prefs.getUserProfile() == null) {
				SnackbarUtils.showSnackbarRes(tvPhone, R.string.app_error_common);
			} else {
				userInfo.setUserProfile(t.prefs.getUserProfile());

				getService().getSettings().setAndSaveUserInfo(userInfo);
				// Raises the settings flag that asks for the e-mail confirmation dialog.
				if(userInfo.getUserProfile().isNeedEmailConfirm()) {
					serviceLocator.getSettings().setNeedShowDialogConfirmEmail(true);
				}

				finish();
			}
		}
		super.onTaskFinished(id, task);
	}

	/**
	 * An empty string is valid. Otherwise the Android e-mail pattern must match the whole text, so
	 * "name@" is rejected.
	 */
	private boolean isValidEmail(String email) {
		return (TextUtils.isEmpty(email)) ||

				(!TextUtils.isEmpty(email) &&
						Patterns.EMAIL_ADDRESS.matcher(email).matches()
				);

	}

	@Override
	public void onResume() {
		// The keyboard is opened 100 ms later through the name field's message queue; onPause
		// hides it again.
		edUserName.postDelayed(new Runnable() {
			@Override
			public void run() {
				showKeyboard(edUserName);
			}
		}, 100);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard(edUserName);
	}
}
