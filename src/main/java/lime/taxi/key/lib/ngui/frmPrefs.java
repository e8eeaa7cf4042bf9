/*
 * Shows the user's profile: phone, name, email with its confirmation state, district and app
 * version. Creating the view submits a PrefsLoadTask. When that task finishes with a profile,
 * onTaskFinished stores the profile in settings, saves it and refreshes the views. onResume also
 * refreshes the views and shows the email confirmation dialog once when settings request it. The
 * buttons open the district and profile-editing screens or ask the user to confirm exit.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.task.PrefsLoadTask;
import lime.taxi.key.lib.utils.PhoneNumbers;
import lime.taxi.saturn.R;

public class frmPrefs extends AbstractBaseFragment {

    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvEmailConfirm)
    TextView tvEmailConfirm;
    @BindView(R.id.llEmailInfo)
    LinearLayout llEmailInfo;
    @BindView(R.id.liPrefDistrict)
    ListItemWidget edtDistrict;
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    final int loadMode = 1;
    private Settings settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmprefs, container, false);
        ButterKnife.bind(this, view);

        // settings is assigned here and read by onResume and updateViews; this works because
        // onCreateView runs before onResume.
        settings = SessionController.getInstance().getSettings();
        tvVersion.setText(settings.getAppVersion());
        //start reload pref
        submitTask(new PrefsLoadTask(settings.getAuthRec()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViews();
        // The dialog needs both a non-empty email and the flag. The flag is cleared straight
        // after, so the dialog appears on one resume only.
        if (!TextUtils.isEmpty(settings.getUserInfo().getUserProfile().getEmail()) && settings.isNeedShowDialogConfirmEmail()) {
            showEmailConfirmDialog();
            settings.setNeedShowDialogConfirmEmail(false);
        }
    }

    private void updateViews() {
        tvPhone.setText(PhoneNumbers.formatInternational(settings.getUserInfo().getPhone()));

        if (TextUtils.isEmpty(settings.getUserInfo().getUserProfile().getUserName())) {
            tvUserName.setText(R.string.frmprefs_username_not_specified);
        } else {
            tvUserName.setText(settings.getUserInfo().getUserProfile().getUserName());
        }
        if (TextUtils.isEmpty(settings.getUserInfo().getUserProfile().getEmail())) {
            // INVISIBLE keeps the email row's space in the layout, whereas the confirmation label
            // is removed with GONE.
            tvEmail.setVisibility(View.INVISIBLE);
            // Clearing the listener means tapping the email area does nothing when there is no
            // email or it is already confirmed.
            llEmailInfo.setOnClickListener(null);
            tvEmailConfirm.setVisibility(View.GONE);
        } else {
            tvEmail.setVisibility(View.VISIBLE);
            tvEmail.setText(settings.getUserInfo().getUserProfile().getEmail());
            // The confirmation label and its tap handler are set up together. updateViews may run
            // again after the load task, so each branch sets both of them explicitly.
            if (settings.getUserInfo().getUserProfile().isNeedEmailConfirm()) {
                tvEmailConfirm.setVisibility(View.VISIBLE);
                llEmailInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEmailConfirmDialog();
                    }
                });
            } else {
                llEmailInfo.setOnClickListener(null);
                tvEmailConfirm.setVisibility(View.GONE);
            }
        }
        edtDistrict.setFirstLine(settings.getCurrentConfig().getDistrictInfo().getName());
    }

    @OnClick(R.id.liPrefDistrict)
    public void onClickPrefDistrict() {
        startActivity(new Intent(getContext(), frmDistrict.class));
    }

    @OnClick(R.id.btnExit)
    public void onBtnExitClick() {
        // The positive button carries the cancel label and only dismisses the dialog; the exit
        // action sits on the negative button.
        new AlertDialog.Builder(getContext())
                .setTitle(getActivity().getString(R.string.frmprefs_dialog_exit_confirm_title))
                .setMessage(R.string.frmprefs_dialog_exit_confirm)
                .setPositiveButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.frmprefs_button_exit, (dialog, which) -> {
            // Exit: the current district is chosen again, which restarts registration and clears the
            // user.
            SessionController.getInstance().getApplicationManager().setDistrict(settings.getCurrentConfig().getDistrictInfo());
        })
                .show();
    }

    @OnClick(R.id.btnEdit)
    public void onBtnEditClick() {
        startActivity(new Intent(getActivity(), frmUserInfo.class));
    }

    @Override
    protected void onTaskFinished(int taskId, Runnable task) {
        // Only PrefsLoadTask results are handled here; every task is still passed on to super
        // afterwards.
        if (task instanceof PrefsLoadTask) {
            PrefsLoadTask ltask = (PrefsLoadTask) task;
            // A null result or a missing profile leaves the stored settings and the displayed
            // values unchanged.
            if (ltask.prefs != null && ltask.prefs.getUserProfile() != null) {
                getService().getSettings().getUserInfo().setUserProfile(ltask.prefs.getUserProfile());
                // The profile is first placed into the in-memory user info, and then the whole
                // user info is saved.
                getService().getSettings().setAndSaveUserInfo(getService().getSettings().getUserInfo());
                updateViews();
            }
        }

        super.onTaskFinished(taskId, task);
    }

    @Override
    public String getAppName() {
        return getString(R.string.frmprefs_title);
    }

    private void showEmailConfirmDialog() {
        // The format string must hold one specifier, which receives the email wrapped in an anchor
        // with an empty href. Html.fromHtml then renders the email as link-styled text. A null
        // listener on OK just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.frmuserinfo_dialog_email_need_confirm_title)
                .setMessage(Html.fromHtml(String.format(
                        getString(R.string.frmuserinfo_dialog_email_need_confirm),
                        " <a href=\"\">" + getService().getSettings().getUserInfo().getUserProfile().getEmail() + "</a>")))
                .setPositiveButton(R.string.app_ok, null)
                .show();
    }
}
