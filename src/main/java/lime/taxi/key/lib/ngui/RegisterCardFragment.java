/*
 * Runs the in-app card registration screen. A confirmation dialog or a 3-D Secure entry point
 * creates the fragment, which then loads the given 3-D Secure form into the inherited WebView or
 * asks the server for a registration page. The fetch result decides what happens next: hand off to
 * the card setup fragment, load the page here, or open it in an external browser on API 19 and
 * older. Once registration ends, or the user returns from the external browser, a card list fetch
 * finds the newly bound card. That card becomes the user's last card and, while a new order is
 * being composed, the order's card. Task results arrive through onTaskFinished, and most outcomes
 * end by popping this fragment.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.state.NewOrderComposingState;
import lime.taxi.key.lib.service.task.CardListTask;
import lime.taxi.key.lib.service.task.CardRegisterFetchTask;
import lime.taxi.key.lib.web.RegisterCard3dsInfo;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

public class RegisterCardFragment extends AbstractWebViewCardFragment {
    /**
     * True on API 19 and lower. There, handleBlankRedirect sends the page to an external browser
     * instead of the WebView, and onResume checks the card list. Being static, it is fixed for the
     * process.
     */
    private static boolean legacyBrowser = Build.VERSION.SDK_INT <= 19;
    /**
     * Set only by createFragment. When it is non-null, the 3-D Secure form is loaded directly,
     * with no registration fetch and no metrics event.
     */
    public RegisterCard3dsInfo card3dsInfo = null;
    /**
     * Set once the external browser is launched and not cleared here, so each later onResume on a
     * legacy device runs the card list check again.
     */
    private boolean externalBrowserOpened = false;

    /**
     * The default message is the card_register_confirm_message string, replaced by the configured
     * HTML message when one is set. Yes adds a new registration fragment over the given fragment,
     * and Cancel just closes the dialog.
     */
    public static void showRegisterConfirmDialog(final AbstractBaseFragment fragment) {
        Spanned spannedString = new SpannedString(ClientApplication.getInstance().getResources().getString(R.string.card_register_confirm_message));

        if (SessionController.getInstance().getSettings().getCurrentConfig().getPayByCardInfo().getMessageBeforeAddCard() != null) {
            spannedString = Html.fromHtml(SessionController.getInstance().getSettings().getCurrentConfig().getPayByCardInfo().getMessageBeforeAddCard());
            Linkify.addLinks (new SpannableString (spannedString), Linkify.WEB_URLS);
        }

        TextView message = new TextView(fragment.getContext());
        message.setText(spannedString);
        // Makes link spans in the HTML message clickable.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // Converts 20 dp to pixels by screen density, so density 2.0 gives 40 px. Top padding is
        // half that, and bottom padding is zero.
        int dp20 = (int) (20 * fragment.getResources().getDisplayMetrics().density);
        message.setPadding(dp20, dp20 / 2, dp20, 0);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        message.setTextColor(fragment.getResources().getColor(R.color.theme_text_primary));

        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.card_register_confirm_title)
                .setView(message)
                .setPositiveButton(R.string.card_register_yes_btn, (dialogInterface, i) -> {
                    // On the order progress map, Yes does nothing while there is no order
                    // progress. Otherwise the peek sheet scrolls to the top before the fragment is
                    // added.
                    if (fragment instanceof frmOrderProgressOnMap) {
                        frmOrderProgressOnMap orderOnMap = (frmOrderProgressOnMap) fragment;
                        if (orderOnMap.getOrderProgress() == null) {
                            return;
                        }
                        orderOnMap.scrollPeekToTop();
                    }
                    fragment.addFragment(createFragment(null));
                })
                .setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    /**
     * The new fragment loads the url and params of card3dsInfo instead of fetching a registration
     * page.
     */
    public static void openWith3ds(AbstractBaseFragment fragment, RegisterCard3dsInfo card3dsInfo) {
        fragment.addFragment(createFragment(card3dsInfo));
    }

    private static RegisterCardFragment createFragment(RegisterCard3dsInfo card3dsInfo) {
        RegisterCardFragment fragment = new RegisterCardFragment();
        fragment.card3dsInfo = card3dsInfo;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A 3-D Secure form is loaded on each view creation. A registration fetch and its metrics
        // event run only when there is no saved state, so recreating the view does not start a
        // second registration.
        if (card3dsInfo != null) {
            loadHtmlForm(webView, card3dsInfo.url, card3dsInfo.params);
        }
        else if (savedInstanceState == null) {
            getService().getMetrics().onCardAdded();
            executeWithProgress(new CardRegisterFetchTask());
        }
        return view;
    }

    @Override
    public String getAppName() {
        return getString(R.string.registercardfragment_title);
    }

    /**
     * Opens the registration page URL, in an external browser on legacy devices or in the embedded
     * WebView otherwise.
     */
    protected void handleBlankRedirect(String url) {
        if (legacyBrowser) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            externalBrowserOpened = true;
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a legacy device, coming back from the external browser is the only sign that card
        // entry has ended, so the card list is checked then.
        if (legacyBrowser && externalBrowserOpened) {
            onBlankRedirect();
        }
    }

    @Override
    protected void onBlankRedirect() {
        // Under the legacy browser the card is entered in an external browser, which the WebView
        // doesn't see, so fetch the fresh card list to find the newly registered card.
        executeWithProgress(new CardListTask());
    }

    @Override
    protected void onErrorRedirect() {
        // An error page was reached in the registration flow: the error is shown and the screen
        // closes.
        SnackbarUtils.showLoggedSnackbarRes(getView(), R.string.card_register_error);
        popIfNotDestroyed();
    }

    @Override
    protected void onTaskFinished(int requestCode, Runnable task) {
        if (task instanceof CardRegisterFetchTask) {
            CardRegisterFetchTask ct = (CardRegisterFetchTask) task;

            // Success needs a response, a result that reports success, and a page URL. Any missing
            // part counts as failure.
            boolean success = (ct.result != null && ct.result.result != null && ct.result.result.isSuccess() && ct.result.url != null);

            if (success) {
                // With extra fields on API 16 or newer, this fragment is swapped for
                // frmCardSetupAdd built from the same response. Otherwise the URL is opened for
                // card entry, and this fragment stays.
                if (Build.VERSION.SDK_INT >= 16 && ct.result.ext != null && ct.result.ext.size() > 0) {
                    popIfNotDestroyed();
                    addFragment(frmCardSetupAdd.newInstance(ct.result));
                }
                else {
                    handleBlankRedirect(ct.result.url);
                }
            } else {
                // No response at all is a common error
                if (ct.result == null) {
                    SnackbarUtils.showLoggedSnackbarRes(getView(), R.string.app_error_common);
                } else {
                    SnackbarUtils.showLoggedSnackbarRes(getView(), R.string.card_register_error);
                }
                popIfNotDestroyed();
            }
        }

        if (task instanceof CardListTask) {
            CardListTask ct = (CardListTask) task;
            // A null pending list means the fetch failed. The common error is shown, and the
            // fragment is still popped below.
            if (ct.pendingCards == null) {
                SnackbarUtils.showLoggedSnackbarRes(getView(), R.string.app_error_common);
            } else {
                getService().getMetrics().onCardAddSucceeded();
                CardBindInfo newCard = null;
                // When cardBinds is null, the loop is skipped, newCard stays null and the
                // registration error is shown.
                if (ct.cardBinds != null) {
                    // The first card that is not among the known ones is the new card
                    for (CardBindInfo i : ct.pendingCards) {
                        // Example: pending cards A and B with known binds {A} give B as the new
                        // card.
                        if (getService().getSettings().getCardByBindingId(ct.cardBinds, i.getBindingId()) == null) {
                            newCard = i;
                            break;
                        }
                    }
                }

                if (newCard != null) {
                    SnackbarUtils.showSnackbarRes(getView(), R.string.card_register_success);

                    // Remember card for user
                    UserInfo ui = getService().getSettings().getUserInfo();
                    ui.setLastCardUsed(newCard);
                    getService().getSettings().setAndSaveUserInfo(ui);

                    // The card is also set on the composing order, but only while the app is in
                    // the new-order composing state.
                    if (getService().getApplicationManager().getCurrentState() instanceof NewOrderComposingState) {
                        getService().getApplicationManager().mapState.getComposingOrder().setCard(newCard);
                    }
                } else {
                    SnackbarUtils.showLoggedSnackbarRes(getView(), R.string.card_register_error);
                }
            }
            // Runs on both branches, closing the screen after the card list check.
            popIfNotDestroyed();
        }

        // Every task type reaches the base class, after this fragment's own handling.
        super.onTaskFinished(requestCode, task);
    }

}
