/*
 * Collects a payment card's number, expiry and CVV, checks them locally and sends them in a
 * RegisterCardTask. Three inner text watchers reformat each field as the user types, colour it by
 * validity and move focus on to the next field once the value is complete. onBtnAddClick runs the
 * same static checks again before submitting. onTaskFinished turns the task's result, through the
 * presenter, into a snackbar and a back-stack pop, and calls RegisterCardFragment.openWith3ds when
 * the response carries card info. The cardParams given to newInstance travel in the fragment
 * arguments and are read back in onCreateView.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.service.task.RegisterCardTask;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

public class frmCardSetupAdd extends AbstractBaseFragment {

    @BindView(R.id.edCardNum) EditText edCardNum;
    @BindView(R.id.edExpDate) EditText edExpDate;
    @BindView(R.id.edCVV) EditText edCVV;
    @BindView(R.id.btnAdd) Button btnAdd;

    /**
     * Set by newInstance, overwritten from the arguments in onCreateView, and passed unchanged
     * into RegisterCardTask.
     */
    public ParamRespRegisterCard cardParams;

    /**
     * The presenter keeps no state and only maps a task result to a ResultRegisterCard, so one
     * instance serves every registration attempt.
     */
    private frmCardSetupAddPresenter presenter = new frmCardSetupAddPresenter();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static frmCardSetupAdd newInstance(ParamRespRegisterCard params) {

        frmCardSetupAdd fragment = new frmCardSetupAdd();
        // The parameters also go in arguments, so a recreated fragment gets them back.
        fragment.cardParams = params;
        Bundle args = new Bundle();
        args.putSerializable("cardParams", params);
        fragment.setArguments(args);
        return fragment;
    }

    public frmCardSetupAdd() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmcardadd, container, false);
        ButterKnife.bind(this, view);
        // Overwrites the field set by newInstance; getArguments() is non-null only when the
        // fragment was built through newInstance, so the empty constructor alone would fail here.
        cardParams = (ParamRespRegisterCard) getArguments().getSerializable("cardParams");
        initView();
        return view;
    }

    @Override
    public String getAppName() {
        return getString(R.string.frmcardsetupadd_title);
    }

    @Override
    public void onPause() {
        hideKeyboard(edCardNum);
        super.onPause();
    }

    void initView() {

        // Each watcher keeps the field it formats, because it writes text back into that field and
        // moves focus on from inside afterTextChanged.
        edCardNum.addTextChangedListener(new CreditCardFormattingTextWatcher(edCardNum));
        edExpDate.addTextChangedListener(new CreditCardExpireFormattingTextWatcher(edExpDate));
        edCVV.addTextChangedListener(new CreditCardCvvFormattingTextWatcher(edCVV));

        // Resize mode shrinks the window content when the soft keyboard opens; it is set on the
        // whole activity window and is not reset by this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @OnClick(R.id.btnAdd)
    void onBtnAddClick() {

        // Hiding the soft keyboard needs the focused view's window token; with nothing focused the
        // step is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Spaces added by the card watcher are stripped before the checksum check. Unlike the card
        // watcher, this path does not require 16 or 18 digits.
        if (isValidCardNumber(edCardNum.getText().toString().replace(" ", ""))
                && isValidExpiry(edExpDate.getText().toString())
                && isValidCvv(edCVV.getText().toString())) {
            submitCard();
        } else {
            SnackbarUtils.showSnackbarRes(getView(), R.string.frmcardadd_notcorrect);
        }
    }

    private void submitCard() {
        // Relies on isValidExpiry having passed, so there is a month and a two-digit year around
        // the slash: "07/25" gives month "07" and year "2025".
        String[] date = edExpDate.getText().toString().split("/");
        int yearInt = Integer.parseInt(date[1]) + 2000;
        String year = Integer.toString(yearInt);
        // The card number is sent without spaces, the month keeps its leading zero and the CVV
        // goes as typed.
        executeWithProgress(new RegisterCardTask(this.cardParams, edCardNum.getText().toString().replace(" ", ""), date[0], year, edCVV.getText().toString()));
    }

    @Override
    protected void onTaskFinished(int taskId, Runnable task) {
        // Runs for every task this fragment starts; only RegisterCardTask results are handled
        // here, and super is called in every case.
        if (task instanceof RegisterCardTask) {
            RegisterCardTask cardTask = (RegisterCardTask) task;
            // A null task result is passed in as is; parseResponse then reports failure with a
            // null response.
            frmCardSetupAddPresenter.ResultRegisterCard resultRegistrCard = presenter.parseResponse(cardTask.result);

            // success implies a non-null response, so response.regCardInfo below cannot be read
            // from a null response.
            if (resultRegistrCard.success) {
                String message;
                // The presenter's message is a shortened copy of the server's info text; when
                // there is no info, the local success string is shown.
                if (resultRegistrCard.message == null) {
                    message = getActivity().getResources().getString(R.string.card_register_success);
                } else {
                    message = resultRegistrCard.message;
                }
                SnackbarUtils.showSnackbarText(getView(), message);

                // The add form leaves the back stack in both branches; when regCardInfo is
                // present, openWith3ds is then called with this fragment and that info.
                if (resultRegistrCard.response.regCardInfo != null) {

                    popBackStack();

                    RegisterCardFragment.openWith3ds(this, resultRegistrCard.response.regCardInfo);

                } else {
                    popBackStack();
                }

            } else {
                // A null result gets the general error string, while a non-null result that failed
                // the presenter's checks gets the card registration error.
                if (resultRegistrCard.response == null) {
                    SnackbarUtils.showLoggedSnackbarRes(getView(), R.string.app_error_common);
                } else {
                    SnackbarUtils.showLoggedSnackbarRes(getView(), R.string.card_register_error);
                }
                popBackStack();
            }
        }
        super.onTaskFinished(taskId, task);
    }


    /**
     * True only for exactly three characters of any kind; a null string throws inside the try and
     * gives false.
     */
    public static boolean isValidCvv(String cvv) {
        try {
            if (cvv.length() == 3) return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Accepts "MM/YY" where the month parses to at most 12 and the year falls from 18 through 34
     * inclusive: "07/25" passes, while "13/25" and "07/35" fail. A missing slash, as in "07/", or
     * a non-numeric part throws and gives false.
     */
    public static boolean isValidExpiry(String expiry) {
        try {
            String[] date = expiry.split("/");
            if (Integer.parseInt(date[0]) <= 12 && Integer.parseInt(date[1]) >= 18 && Integer.parseInt(date[1]) <= 34)
                return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Luhn check. It walks from the last digit leftwards in pairs. The left digit of each pair is
     * doubled, a two-digit product is replaced by its digit sum, and both digits are added; a
     * leftover first digit is added as is. "059" gives 9 + (1+0) + 0 = 10, so it passes. A
     * non-digit makes Integer.valueOf throw and gives false. An empty string leaves the checksum
     * at 0 and gives true.
     */
    public static boolean isValidCardNumber(String cardNumber) {
        try {
            // One-character strings let each digit be parsed with Integer.valueOf.
            String[] cardnoStr = new String[cardNumber.length()];
            for (int i = 0; i < cardNumber.length(); i++) {
                cardnoStr[i] = "" + cardNumber.charAt(i);
            }
            int checksum = 0;
            for (int i = cardnoStr.length - 1; i >= 0; i -= 2) {
                if (i > 0) {
                    int t = Integer.valueOf(cardnoStr[i - 1]);
                    t *= 2;
                    if (t > 9) {
                        String tStr = "" + t;
                        t = Integer.valueOf(tStr.substring(0, 1)) + Integer.valueOf(tStr.substring(1));
                    }
                    checksum += Integer.valueOf(cardnoStr[i]) + t;
                } else {
                    checksum += Integer.valueOf(cardnoStr[0]);
                }
            }
            return (checksum % 10 == 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public class CreditCardFormattingTextWatcher implements TextWatcher {
        /**
         * Set in onTextChanged and read in afterTextChanged to choose between removing a separator
         * and inserting one.
         */
        private Boolean isDeleting = false;
        private EditText editText;

        public CreditCardFormattingTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // before counts replaced characters, so any removal or replacement counts as deleting,
            // including the setText calls this watcher makes itself.
            if (before == 0) {
                isDeleting = false;
            } else {
                isDeleting = true;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String initial = editable.toString();
            int length = initial.length();

            // 22 characters hold 18 digits in groups of four plus four spaces.
            int maxNumberSize = 22;
            StringBuilder sb = new StringBuilder();
            sb.append(initial);

            // A length of 5, 10, 15 or 20 means a digit was just typed after a full group, or a
            // deletion left a trailing space. "12345" becomes "1234 5", and deleting from "1234 5"
            // leaves "1234 ", which becomes "1234". The setText re-enters this watcher, but the
            // nested pass sees length 6 or 4 and changes nothing.
            if (length > 0 && length % 5 == 0) {
                if (isDeleting) {
                    // removing the last space
                    sb.deleteCharAt(length - 1);
                } else {
                    // inserting a space before the last character
                    sb.insert(length - 1, " ");
                }
                // setting the string back to the input field
                editText.setText(sb);
                // setting the cursor at the end of the string
                editText.setSelection(editText.getText().length());
            }

            length = sb.length();
            // Trims one character and sets the text, which re-enters this watcher; nested passes
            // keep trimming until the text is 22 characters or fewer.
            if (length > maxNumberSize) {
                sb.deleteCharAt(length - 1);
                editText.setText(sb);
                editText.setSelection(editText.getText().length());
            }

            // Uses the text as it was before this pass's edits. If it has 16 or 18 digits that
            // pass the checksum, focus moves to the expiry field and the normal colour is
            // restored; otherwise the error colour is shown.
            String str = initial.replace(" ", "");
            if (isValidCardNumber(str) && (str.length() == 16 || str.length() == 18)) {
                edExpDate.requestFocus();
                editText.setTextColor(getResources().getColor(R.color.theme_text_primary));
            } else {
                editText.setTextColor(getResources().getColor(R.color.theme_text_color_error));
            }
        }
    }

    public class CreditCardExpireFormattingTextWatcher implements TextWatcher {
        private Boolean isDeleting = false;
        private EditText editText;

        public CreditCardExpireFormattingTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (before == 0) {
                isDeleting = false;
            } else {
                isDeleting = true;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String initial = editable.toString();
            int length = initial.length();

            // Five characters hold "MM/YY".
            int maxNumberSize = 5;
            StringBuilder sb = new StringBuilder();
            sb.append(initial);

            // At exactly three characters, typing "072" becomes "07/2", while deleting from "07/2"
            // leaves "07/", which loses the slash and becomes "07".
            if (length > 0 && length == 3) {
                if (isDeleting) {
                    // removing the last character
                    sb.deleteCharAt(length - 1);
                } else {
                    // inserting a slash before the last character
                    sb.insert(length - 1, "/");
                }
                // setting the string back to the input field
                editText.setText(sb);
                // setting the cursor at the end of the string
                editText.setSelection(editText.getText().length());
            }

            length = sb.length();
            if (length > maxNumberSize) {
                sb.deleteCharAt(length - 1);
                editText.setText(sb);
                editText.setSelection(editText.getText().length());
            }

            String str = initial;
            // Only a full and valid "MM/YY" moves focus to the CVV field.
            if (isValidExpiry(str) && str.length() == 5) {
                edCVV.requestFocus();
                editText.setTextColor(getResources().getColor(R.color.theme_text_primary));
            } else {
                editText.setTextColor(getResources().getColor(R.color.theme_text_color_error));
            }
        }
    }

    public class CreditCardCvvFormattingTextWatcher implements TextWatcher {
        private Boolean isDeleting = false;
        private EditText editText;

        public CreditCardCvvFormattingTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (before == 0) {
                isDeleting = false;
            } else {
                isDeleting = true;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String initial = editable.toString();

            int maxNumberSize = 3;
            StringBuilder sb = new StringBuilder();
            sb.append(initial);

            int length = sb.length();
            // A fourth character is trimmed and the field is reset, which re-enters this watcher
            // once with three characters.
            if (length > maxNumberSize) {
                sb.deleteCharAt(length - 1);
                editText.setText(sb);
                editText.setSelection(editText.getText().length());
            }

            // Reads the field rather than initial, so the colour reflects the trimmed text.
            String str = editText.getText().toString();
            if (isValidCvv(str)) {
                editText.setTextColor(getResources().getColor(R.color.theme_text_primary));
            } else {
                editText.setTextColor(getResources().getColor(R.color.theme_text_color_error));
            }
        }
    }
}
