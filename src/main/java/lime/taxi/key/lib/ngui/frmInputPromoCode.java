/*
 * Activity where the user enters a promo code. On first creation it prefills the field from a code
 * held in settings, then clears that code. Submitting, through the OK button or the keyboard's Go
 * action, validates the input and runs a StringRequestTask with the trimmed, upper-cased code.
 * When the task finishes, onTaskFinished passes its response to onPromoResponse. That shows either
 * a success dialog that closes the activity or an alert with the server message.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.task.StringRequestTask;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.BonusInfoRef;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class frmInputPromoCode extends AbstractBaseActivity {

    @BindView(R.id.edPromoCode)
    EditText edPromoCode;
    @BindView(R.id.layPromoCode)
    TextInputLayout layPromoCode;

    @BindView(R.id.btnOK)
    Button btnOK;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.tvRegisterPromoCodeInfo)
    TextView tvRegisterPromoCodeInfo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Set from the singleton in an instance initializer, before onCreate runs; used to read the
     * bonus info texts.
     */
    SessionController appService;

    {
        appService = SessionController.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frminputpromocode);
        ButterKnife.bind(this, this);

        edPromoCode.setImeOptions(EditorInfo.IME_ACTION_GO);
        // Go is set as the IME action above, so that key submits; other actions return false and
        // keep their default handling.
        edPromoCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submitPromoCode();
                return true;
            }
            return false;
        });

        // Only on first creation: after recreation the EditText restores its own text, and the
        // stored code has already been cleared. Example: a stored "abc12" shows as "ABC12" with
        // the cursor after the last character.
        if (savedInstanceState == null) {
            String promoInitialText = getService().getSettings().getPromoCode();
            getService().getSettings().setPromoCode(null);

            if (!TextUtils.isEmpty(promoInitialText)) {
                edPromoCode.setText(promoInitialText.toUpperCase());
                edPromoCode.setSelection(edPromoCode.length());
            }
        }

        btnOK.setOnClickListener(view -> submitPromoCode());
        btnCancel.setOnClickListener(view -> finish());

        // Title and info text come from the current config's bonus info as HTML; without it the
        // layout's own texts stay.
        BonusInfoRef bonusInfoRef = appService.getSettings().getCurrentConfig().getBonusInfoRef();
        if (bonusInfoRef != null) {
            tvRegisterPromoCodeInfo.setText(Html.fromHtml(bonusInfoRef.getRefBonusFriendInfo()));
            tvTitle.setText(Html.fromHtml(bonusInfoRef.getRefBonusInviteInfoSubj()));
        }
    }

    private void submitPromoCode() {
        // The stored code is cleared and saved first, even when the validation below fails.
        getService().getSettings().setPromoCode(null);
        getService().getSettings().savePromoSettings();

        String userInput = edPromoCode.getText().toString();

        // Input shorter than three characters after trimming is rejected: " ab " trims to "ab",
        // length 2, and shows the error without sending a request.
        if (userInput == null ||
                userInput.trim().length() < 3) {
            layPromoCode.setError(getString(R.string.frminputpromocode_incorrectpromocode));
            return;
        }

        // Clears any earlier error once the input passes.
        layPromoCode.setError(null);

        // Process promo code
        hideKeyboard(edPromoCode);

        String promoCode = userInput.trim().toUpperCase();
        executeWithProgress(new StringRequestTask(promoCode));
    }


    /**
     * Success shows the server message, or a default text when it is empty, and OK closes the
     * activity. Failure shows the server message and leaves the screen open for another try.
     */
    void onPromoResponse(ParamRespSucces res) {
        if (res.isSuccess()) {
            String serverMsg = res.getMsg();

            serverMsg = (TextUtils.isEmpty(serverMsg))
                    ? getString(R.string.frminputpromocode_registeredsuccessful)
                    : serverMsg;

            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.frminputpromocode_registeredsucessful_title))
                    .setMessage(serverMsg)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        finish();
                    }).show();
        } else {
            AlertUtils.showAlert(this, res.getMsg());
        }
    }

    @Override
    public void onTaskFinished(int id, Runnable task) {
        // Only StringRequestTask results are handled here.
        if (task instanceof StringRequestTask) {
            onPromoResponse(((StringRequestTask) task).response);
        }
    }
}
