/*
 * Shows the PIN entry screen for the phone number stored in the registration flow and passes a PIN
 * of 3 to 7 characters to the host through ICallback. A self-reposting timer ticks every second.
 * While the flow is at step 4 and the resend card is hidden, it shows what remains of a 30 second
 * wait from the step's start, then reveals the resend card. That card offers to resend the PIN
 * through the flow or to dial the configured taxi phone, and resending fades the card out again.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.concurrent.TimeUnit;

import lime.taxi.key.lib.service.task.PinAuthFlow;
import lime.taxi.key.lib.utils.PhoneNumbers;
import lime.taxi.saturn.R;

/**
 * PIN code entry UI screen.
 *
 */
public class frmRegisterPinCode extends AbstractBaseFragment {

    //==========================================================================================
    //    Activity/fragment interaction interface
    //==========================================================================================

    public interface ICallback {
        void onPinCodeSubmitted(String pinCode);
    }

    /**
     * No-op used while the fragment is detached, so a submit outside attach and detach does
     * nothing.
     */
    ICallback emptyCallback = new ICallback() {
        @Override
        public void onPinCodeSubmitted(String pinCode) {
        }
    };

    ICallback callback = emptyCallback;

    /**
     * Drives the once-per-second countdown; its callbacks are removed in onDestroy.
     */
    Handler handler = new Handler();

    @BindView(R.id.layPinCode)
    TextInputLayout layPinCode;

    @BindView(R.id.edPinCode)
    EditText edPinCode;

    @BindView(R.id.tvInfo1)
    TextView tvInfo1;

    @BindView(R.id.card_view2)
    View card2;

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.btnOK)
    Button btnOK;

    @BindView(R.id.btnRecall)
    Button btnRecall;

    @BindView(R.id.btnResend)
    Button btnResend;

    public static frmRegisterPinCode newInstance() {
        return new frmRegisterPinCode();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = emptyCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ICallback, or this cast throws ClassCastException.
        callback = (ICallback) context;
    }

    //==========================================================================================
    //    Initialization and layout
    //==========================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmregister_pincode, container, false);
        ButterKnife.bind(this, view);

        edPinCode.setImeOptions(EditorInfo.IME_ACTION_GO);
        edPinCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    submitPinCode();
                    return true;
                }
                return false;
            }
        });

        // btnOK gets its click listener here and not from the binding class, which only assigns
        // the field.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPinCode();
            }
        });

        String phoneNumber = getService().getApplicationManager().registrationState.getRegistrationData().getPhoneNumber();
        phoneNumber = PhoneNumbers.formatInternational(phoneNumber);
        // The stored number is shown in international format inside the info string. The result
        // goes through Html.fromHtml, so the string resource may carry markup.
        String info = String.format(getActivity().getResources().getString(R.string.frmreg_pincode_info), phoneNumber);
        tvInfo1.setText(Html.fromHtml(info));

        // Running the timer once now fills in the countdown immediately. Each run then reposts
        // itself every second until the view is destroyed or onDestroy clears the handler.
        timerRunnable.run();

        return view;
    }

    @OnClick(R.id.btnRecall)
    public void onBtnRecallClick() {
        getService().getMetrics().onPinRecall();
        String dialPhone = getService().getSettings().getCurrentConfig().getTaxiphone();
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialPhone)));
    }

    @OnClick(R.id.btnResend)
    public void onBtnResendClick() {
        getService().getMetrics().onPinResend();
        PinAuthFlow authManager = getService().getApplicationManager().registrationState.getRegistrationData();
        authManager.resendPin();
        // The card fades out right after the resend request. The flow's step and step start time
        // decide when the timer shows the card again.
        hideResendCard();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns without reposting, which ends the countdown loop once the view is gone.
            if (isViewDestroyed()) {
                return;
            }
            PinAuthFlow authManager = getService().getApplicationManager().registrationState.getRegistrationData();
            // While the card is visible, including during its fade-out, or while the flow is at
            // any other step, the countdown text stays hidden.
            if (card2.getVisibility() != View.VISIBLE && (authManager.getStep() == 4)) {
                long now = System.currentTimeMillis();
                long showResendUntil = authManager.getStepStartTime() + 30 * 1000;
                // Example: if the step began 12,500 ms ago, remainingTime is 17,500, which formats
                // as "00:17" because toSeconds truncates.
                long remainingTime = showResendUntil - now;
                // With 1000 ms or less left, the countdown hides and the resend card appears; at
                // 1,999 ms the last shown value is still "00:01".
                if (remainingTime > 1000) {
                    String time = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(remainingTime),
                            TimeUnit.MILLISECONDS.toSeconds(remainingTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingTime)));
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(time);
                } else {
                    tvTime.setVisibility(View.GONE);
                    showResendCard();
                }
            } else {
                tvTime.setVisibility(View.GONE);
            }

            handler.postDelayed(timerRunnable, 1000);
        }
    };

    //==========================================================================================
    //    Input field validation
    //==========================================================================================

    private void submitPinCode() {
        String pinCode = edPinCode.getEditableText().toString();
        // The length bounds are inclusive: "12" is rejected, "123" and "1234567" pass, and eight
        // characters are rejected. The characters are not checked to be digits.
        if (pinCode != null && pinCode.length() >= 3 && pinCode.length() <= 7) {
            layPinCode.setError(null);
            hideKeyboard(edPinCode);
            callback.onPinCodeSubmitted(pinCode);
            return;
        }
        // The TextInputLayout shows the error under the field, and the next accepted submit clears
        // it.
        layPinCode.setError(getString(R.string.frmregister_pincode_incorrectpincode));
    }

    private void showResendCard() {
        // The card is made visible before the fade-in starts, so the animation plays on a shown
        // view.
        card2.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        card2.startAnimation(anim);
    }

    private void hideResendCard() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isViewDestroyed()) {
                    // The card is set to GONE only after the fade-out ends, so it stays visible
                    // while fading. The step is skipped if the view has been destroyed by then.
                    card2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        card2.startAnimation(anim);
    }
}
