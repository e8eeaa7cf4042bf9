/*
 * Builds the post-trip payment screen, where the user pays by a bound card with an optional tip or
 * confirms cash payment. onCreateView reuses the base trip summary, wires the buttons, builds tip
 * buttons from the configured comma-separated variants, and restores the tip and card already
 * recorded in the order info. The tip listener and pay-type menu write selectedCard and
 * selectedTipIndex, and confirmPayment reads them to start PayCardBindTask. Each onResume reloads
 * the card list, and onTaskFinished then refreshes the pay-type row. A failed card payment shows
 * an alert and records a metric.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuPopupHelper;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.format.FormatterSet;
import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.PayTypeHelper;
import lime.taxi.key.lib.service.task.CardListTask;
import lime.taxi.key.lib.service.task.PayCardBindTask;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;
import lime.taxi.taxiclient.webAPIv2.PayByCardInfo;

public class frmCheckTripAskPayment extends frmCheckTripBase
{
    /**
     * 1-based position of the chosen tip button, matching the tag set on each button, so the
     * default of 1 picks the first button; this index, not the tip amount, is what PayCardBindTask
     * receives.
     */
    int selectedTipIndex = 1;
    /**
     * Null means no card is chosen, and then pressing pay only redraws the prompt instead of
     * charging.
     */
    CardBindInfo selectedCard=null;

    @BindView(R.id.llPay)
    LinearLayout llPay;
    @BindView(R.id.llTipsList)
    LinearLayout llTipsList;
    @BindView(R.id.llTips)
    LinearLayout llTips;
    @BindView(R.id.btnPay)
    Button btnPay;
    @BindView(R.id.btnPayCash)
    Button btnPayCash;
    @BindView(R.id.liPayType)
    ListItemWidget liPayType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateTripView(inflater, container);
        ButterKnife.bind(this, v);

        // The shared trip layout hides the payment block by default for other screens, so it is
        // switched on here.
        llPay.setVisibility(View.VISIBLE);

        final ParamRespOrderInfo oi = getService().getApplicationManager().getOrderInfo();

        // The second line only carries text in the "no card chosen" state, so the error colour
        // marks that prompt.
        liPayType.setSecondLineTextColor(getResources().getColor(R.color.theme_text_color_error));

        liPayType.setOnClickListener(view -> showPayTypeMenu());

        btnPay.setOnClickListener(view -> {
            // The cost is cast to long for the metric, which drops any fractional part, e.g.
            // 249.90 is reported as 249.
            getService().getMetrics().onPaymentCardSubmitted((long) oi.getTripInfo().getCostWithoutBonus());
            confirmPayment();
        });

        btnPayCash.setOnClickListener(view ->
            new AlertDialog.Builder(getContext()).setTitle(R.string.paycash_confirm_title).setMessage(R.string.paycash_confirm_descr).setPositiveButton(R.string.app_yes, (dialog, which) -> {
                // Cash confirmation makes no payment request; it only advances the application
                // manager to its next state.
                getService().getApplicationManager().next();
            }).setNegativeButton(R.string.app_no, null).show()
        );

        PayByCardInfo payByCardInfo = getService().getSettings().getCurrentConfig().getPayByCardInfo();
        // Tip mode 0 or a missing config hides tips; mode 1 shows percentages and any other
        // nonzero mode shows currency amounts.
        if (payByCardInfo==null || payByCardInfo.getTipMode()==0) {
            llTips.setVisibility(View.GONE);
        } else {
            try {
                llTips.setVisibility(View.VISIBLE);
                FormatterSet f = getService().getSettings().getFormatters();
                boolean percentEnabled = payByCardInfo.getTipMode()==1;
                // The string is split on commas with no trimming, so a variant with a space or an
                // empty entry fails number parsing and lands in the catch below.
                List<String> tipVariants = new ArrayList<>(Arrays.asList(payByCardInfo.getTipVariants().split(",")));
                // Adds size minus 2 buttons, so the layout's own buttons plus these cover the
                // variants; e.g. "5,10,15,20" adds 2 buttons.
                for (int i=0; i<tipVariants.size()-2; i++) {
                    TipButton customTipButton = new TipButton(new ContextThemeWrapper(getContext(), R.style.TipButton), null, 0);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    customTipButton.setLayoutParams(lp);
                    // Inserted before the last child, so whatever the layout keeps as its final
                    // child stays at the end of the row.
                    llTipsList.addView(customTipButton, llTipsList.getChildCount() - 1, lp);
                }

                // Only a tip already stored on the order preselects a button; otherwise the
                // default index 1 stays.
                Float selectedTipValue = null;
                if (getService().getApplicationManager().getOrderInfo().getTip() != null)
                    selectedTipValue = Float.valueOf(getService().getApplicationManager().getOrderInfo().getTip());

                // Pairs each button with the variant at the same index; buttons beyond the
                // variant count are hidden.
                for (int i = 0; i < llTipsList.getChildCount(); i++) {
                    TipButton tb = (TipButton) llTipsList.getChildAt(i);
                    if (i >= tipVariants.size()) {
                        tb.setVisibility(View.GONE);
                        continue;
                    }
                    String tipVal = tipVariants.get(i);
                    BigDecimal tipVD = new BigDecimal(tipVal);
                    // In percent mode the variant is divided by 100 before formatting, so "10" is
                    // handed to the percent formatter as 0.1.
                    String ts = percentEnabled ? f.percentFormat.format(tipVD.divide(new BigDecimal(100))) : f.currencyFormats.format(tipVD);
                    tb.setText(ts);
                    final int idx = i;
                    // The tag is stored 1-based so tipClickListener can copy it straight into
                    // selectedTipIndex.
                    tb.setTag(idx + 1);
                    tb.setOnClickListener(tipClickListener);
                    // Floats are compared with a 0.0001 tolerance; indexOf returns the first equal
                    // string, so duplicate variants select the earlier button.
                    if (selectedTipValue != null && Math.abs(selectedTipValue - Float.valueOf(tipVal)) < 0.0001f)
                        selectedTipIndex = tipVariants.indexOf(tipVal) + 1;
                }
                // Marks the preselected button; index 1 maps to child 0.
                TipButton tb = (TipButton) llTipsList.getChildAt(selectedTipIndex - 1);
                tb.setIsButtonSelected(true);
                tb.setPressed(true);

            } catch (NumberFormatException e) {
                logger.logError("tipsFormat", e);
                llTips.setVisibility(View.GONE);
            }
        }

        // Starts from the card bound to the order; stays null if that binding id is not in the
        // saved card list.
        selectedCard = findCardByBindingId(oi.getBindingid());

        return v;
    }

    private CardBindInfo findCardByBindingId(String bindingId) {
        // Returns the first card whose binding id equals the argument; a null id matches nothing
        // and yields null.
        for(CardBindInfo cardBindInfo : getService().getSettings().getListCardBinds()) {
            if (cardBindInfo.getBindingId().equals(bindingId))
                return cardBindInfo;
        }
        return null;
    }

    @Override
    public String getAppName() {
        return getString(R.string.frmchecktripaskpayment_title);
    }

    private void showPayTypeMenu() {
        PayTypeHelper.PayTypeMenuBuilder payTypeMenuBuilder = new PayTypeHelper.PayTypeMenuBuilder(getContext());
        // Choosing a card stores it both here and in the saved user info, so the choice outlives
        // this screen.
        payTypeMenuBuilder.addCardMenuItems(getService().getSettings().getListCardBinds(), cardBindInfo -> {
            selectedCard = cardBindInfo;
            saveLastCardUsed(cardBindInfo);
            refreshPayTypeView();
        });
        payTypeMenuBuilder.addAddCardItem(menuItem -> {
            // Returning true marks the menu click as handled.
            RegisterCardFragment.showRegisterConfirmDialog(frmCheckTripAskPayment.this);
            return true;
        });
        // The popup is anchored to the pay-type row and forced to show item icons.
        MenuPopupHelper popupMenu = new MenuPopupHelper(getContext(), payTypeMenuBuilder.getMenu(), liPayType);
        popupMenu.setGravity(Gravity.RIGHT);
        popupMenu.setForceShowIcon(true);
        popupMenu.show();
    }

    private void saveLastCardUsed(CardBindInfo selectedCard) {
        // save last used card
        Settings settings = getService().getSettings();
        // Reads, edits and writes back the whole user info; passing null clears the remembered
        // card.
        UserInfo userInfo = settings.getUserInfo();
        userInfo.setLastCardUsed(selectedCard);
        settings.setAndSaveUserInfo(userInfo);
    }

    private void confirmPayment() {
        // The card payment starts only after the user confirms the dialog; the card and tip index
        // are read when the OK button is pressed.
        if (selectedCard != null) {
            new AlertDialog.Builder(getContext()).setTitle(R.string.paycard_confirm_title).setMessage(R.string.paycard_confirm_message).
                    setPositiveButton(R.string.paycard_confirm_ok, (dialog, which) -> executeWithProgress(new PayCardBindTask(selectedCard.getBindingId(), selectedTipIndex))).setNegativeButton(R.string.app_cancel, null).show();

        } else {
            // With no card, pressing pay just redraws the row, which then shows the choose-card
            // prompt in the error colour.
            refreshPayTypeView();
        }
    }

    /**
     * Runs after card selection, after the card list reloads and after a failed payment, so the
     * row always reflects the current saved cards.
     */
    protected void refreshPayTypeView() {
        ParamRespOrderInfo oi = getService().getApplicationManager().getOrderInfo();

        if (selectedCard!=null) { // additional check for deleted cards
            boolean cardFound=false;
            for(CardBindInfo cardBindInfo : getService().getSettings().getListCardBinds()) {
                if (selectedCard.getBindingId().equals(cardBindInfo.getBindingId()))
                    cardFound=true;
            }
            // A selected card missing from the refreshed list is dropped and also cleared from
            // saved user info, so it is not offered again.
            if (!cardFound) {
                saveLastCardUsed(null);
                selectedCard = null;
            }
        }

        if (selectedCard != null) {
            PayTypeHelper.fillCardItem(liPayType, selectedCard, null);
            // The second line is blanked so the error-coloured prompt does not remain under a
            // valid card.
            liPayType.setSecondLine("");
        } else {
            liPayType.setFirstLine(getString(R.string.frmchecktripaskpayment_choosecard));
            liPayType.setSecondLine(getString(R.string.frmchecktripaskpayment_notchoosed));
        }
    }

    /**
     * Makes the tip buttons act as a single-choice group: all are cleared, then the clicked one is
     * marked.
     */
    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            for (int i = 0; i < llTipsList.getChildCount(); i++) {
                TipButton tb = (TipButton)llTipsList.getChildAt(i);
                tb.setIsButtonSelected(false);
                tb.setPressed(false);
            }
            TipButton tb = (TipButton)v;
            tb.setIsButtonSelected(true);
            tb.setPressed(true);
            selectedTipIndex = (Integer)tb.getTag();
        }
    };

    @Override
    public void onResume(){
        super.onResume();
        // Reloading cards on every resume lets a card registered from the add-card item appear
        // when the user returns; the row refreshes when this task finishes.
        executeWithProgress(new CardListTask());
    }

    @Override
    public boolean isBackHandled() {
        // Custom back logic - go to Home activity
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        // Back sends the user to the device home screen, so this payment screen cannot be left by
        // going back.
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        // True tells the caller the back press is consumed.
        return true;
    }

    public void onTaskFinished(int state, Runnable task) {
        // Handles the result by task type before passing it to the base class, which still gets
        // every finished task.
        if (task instanceof PayCardBindTask) {
            handleBindResult(((PayCardBindTask)task).response);
        }
        if (task instanceof CardListTask) {
            refreshPayTypeView();
        }
        super.onTaskFinished(state, task);
    }

    /**
     * A null response counts as a generic error; any nonzero success code shows the server message
     * or, if absent, the bank-rejection text. Any failure is reported to the metrics.
     */
    private void handleBindResult(ParamRespPayCardBind cardPaymentResult) {
        if (cardPaymentResult!=null && cardPaymentResult.success == 0) return;    // no message if all ok
        String f = null;
        if (cardPaymentResult == null) {
            f = getString(R.string.app_error_common);
        } else {
            f = cardPaymentResult.errorMessage != null ? cardPaymentResult.errorMessage : getString(R.string.frmchecktripaskpayment_rejectbybank_msg);
        }
        AlertUtils.showAlert(getActivity(), f);
        // Redrawing after a failure also drops a card that vanished from the list, so the next
        // attempt asks for a new one.
        refreshPayTypeView();

        getService().getMetrics().onPaymentCardFailed();
    }

}
