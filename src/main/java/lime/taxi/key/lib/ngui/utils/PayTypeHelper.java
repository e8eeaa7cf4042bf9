/*
 * Fills pay-option widgets and builds the card selection menu, reading saved cards, coupons and
 * the user's payment choice from the SessionController singleton. Each fill method sets the icon,
 * then the first line, then the second line. For card items the coupon line is written first, and
 * a card warning written later replaces it. normalizePaymentVariant and clearInvalidCoupon correct
 * stored state: the first rewrites and saves the last payment variant, and the second drops a
 * coupon id that is not in the current config's list. setNoCouponLine calls clearInvalidCoupon, so
 * filling a widget can change the composing order.
 */
package lime.taxi.key.lib.ngui.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.graphics.drawable.DrawableWrapper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.List;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.format.FormatterSet;
import lime.taxi.key.lib.ngui.ListItemWidget;
import lime.taxi.key.lib.ngui.widgets.PayItemWidget;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;

public class PayTypeHelper {

    /**
     * Uses the full formattedPan and shows no coupon line. A second line is set only for a card
     * that is expired or not among the saved cards; otherwise the widget keeps the second line it
     * already had.
     */
    public static void fillCardItem(ListItemWidget widget, CardBindInfo cardBindInfo, CouponInfo coupon) {
        widget.setIcon(widget.getResources().getDrawable(R.drawable.credit_card));
        widget.setFirstLine(widget.getResources().getString(R.string.pay_by_card, cardBindInfo.formattedPan()));

        // The card is looked up again in settings by binding id, so the warning reflects the saved
        // card rather than the copy passed in.
        CardBindInfo card = SessionController.getInstance().getSettings().getCardByBindingId(cardBindInfo.getBindingId());
        if (card != null) {
            if (card.expired()) {
                widget.setSecondLine(widget.getResources().getString(R.string.card_expired));
            }
        } else {
            widget.setSecondLine(widget.getResources().getString(R.string.card_not_exists));
        }

    }

    public static void fillCardPayItem(PayItemWidget widget, CardBindInfo cardBindInfo, CouponInfo coupon) {
        widget.setIcon(widget.getResources().getDrawable(R.drawable.credit_card));
        widget.setFirstLine(widget.getResources().getString(R.string.pay_by_card, cardBindInfo.formattedPanSmall()));

        // The coupon or no-coupon line goes first. The card check below overwrites it when the
        // card is expired or missing, so a card warning wins over coupon text.
        if (coupon != null) {
            setCouponNominalLine(widget, coupon);
        } else {
            setNoCouponLine(widget);
        }

        CardBindInfo card = SessionController.getInstance().getSettings().getCardByBindingId(cardBindInfo.getBindingId());
        if (card != null) {
            if (card.expired()) {
                widget.setSecondLine(widget.getResources().getString(R.string.card_expired));
            }
        } else {
            widget.setSecondLine(widget.getResources().getString(R.string.card_not_exists));
        }
    }

    /**
     * Cash items never get a card warning, so their second line is the coupon text. Otherwise it
     * is whatever setNoCouponLine writes, which may be nothing.
     */
    public static void fillCashPayItem(PayItemWidget widget, CouponInfo coupon) {
        widget.setIcon(widget.getResources().getDrawable(R.drawable.cash));
        widget.setFirstLine(widget.getResources().getString(R.string.cash));

        if (coupon != null) {
            setCouponNominalLine(widget, coupon);
        } else {
            setNoCouponLine(widget);
        }
    }

    public static void fillContractPayItem(PayItemWidget widget, ParamRespCheckOrder paramRespCheckOrder) {
        widget.setIcon(widget.getResources().getDrawable(R.drawable.ic_work_grey600_24dp));
        widget.setFirstLine(paramRespCheckOrder.getPredlagdogovorname());
        widget.setSecondLine(widget.getResources().getString(R.string.pay_under_contract));
        // When getPredlagdogovorblock is true, the contract comment replaces the
        // pay-under-contract text set just above.
        if(paramRespCheckOrder.getPredlagdogovorblock())
            widget.setSecondLine(paramRespCheckOrder.getPredlagdogovorcomment());
    }

    /**
     * Formats the coupon nominal with the session's currency formatter and puts it into the
     * chosen-coupon string.
     */
    private static void setCouponNominalLine(PayItemWidget widget, CouponInfo coupon) {
        FormatterSet formatters = SessionController.getInstance().getSettings().getFormatters();
        widget.setSecondLine(widget.getResources().getString(R.string.choosed_coupon_nominal, formatters.currencyFormats.format(coupon.getNominal())));
    }

    /**
     * Shows the "without coupon" line when coupons are available but none is chosen.
     */
    private static void setNoCouponLine(PayItemWidget widget) {
        SessionController controller = SessionController.getInstance();
        ComposingOrderData orderData = controller.getApplicationManager().mapState.getComposingOrder();

        // When coupons are disabled in the current config, nothing is cleared and no line is
        // written.
        if (controller.getSettings().getCurrentConfig().isCouponEnabled()) {
            // Stale coupon ids are cleared first, so an id missing from the config's list counts
            // as no coupon in the check below.
            PayTypeHelper.clearInvalidCoupon();

            // All three conditions must hold: the coupon list is non-empty, no coupon is chosen,
            // and the last payment variant is not 2. Otherwise the second line is left as it was.
            if (controller.getSettings().getCurrentConfig().getCouponList().size() > 0 &&
                    orderData.getCouponId() == null &&
                    controller.getSettings().getUserInfo().getLastPaymentVariant() != 2) {
                widget.setSecondLine(widget.getResources().getString(R.string.without_coupon));
            }
        }
    }

    /**
     * Resets the saved payment variant to 1 when it can no longer be used
     * (missing card, no contract offered, or no variant set).
     */
    public static void normalizePaymentVariant(){
        final UserInfo userInfo = SessionController.getInstance().getSettings().getUserInfo();
        final ComposingOrderData orderData = SessionController.getInstance().getApplicationManager().mapState.getComposingOrder();

        // Variant 3 becomes 1, and the last card is cleared, when no last card is recorded or its
        // binding id is not among the saved cards. For example, variant 3 with a card id absent
        // from getListCardBinds ends as variant 1 with a null card.
        if ((userInfo.getLastPaymentVariant() == 3 && userInfo.getLastCardUsed() != null && !containsCard(SessionController.getInstance().getSettings().getListCardBinds(), userInfo.getLastCardUsed())) ||
                (userInfo.getLastPaymentVariant() == 3 && userInfo.getLastCardUsed() == null)) {

            userInfo.setLastPaymentVariant(1);
            userInfo.setLastCardUsed(null);

        }

        // Variant 2 becomes 1 only when a check-order response exists and has no predlagdogovorid.
        // With no response at all, the variant is kept.
        if ((userInfo.getLastPaymentVariant() == 2) &&
                orderData.getRespCheckOrder()!=null &&
                (orderData.getRespCheckOrder().getPredlagdogovorid() == null)) {

            userInfo.setLastPaymentVariant(1);
        }

        // A variant of 0 also becomes 1, so after these steps the saved value is never 0.
        if(userInfo.getLastPaymentVariant()==0){ userInfo.setLastPaymentVariant(1); }

        // The user info is saved on every call, even when no step changed it.
        SessionController.getInstance().getSettings().setAndSaveUserInfo(userInfo);

    }

    /**
     * Compares binding ids with equals rather than object identity, and returns false for an empty
     * list.
     */
    private static boolean containsCard(List<CardBindInfo> cards, CardBindInfo card) {
        for (CardBindInfo element: cards
             ) {
            if (element.getBindingId().equals(card.getBindingId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a MenuBuilder with tinted-icon items for cards and an add-card entry. Items appear in
     * the order the add methods are called, and the caller takes the finished menu from getMenu.
     */
    public static class PayTypeMenuBuilder {

        private final MenuBuilder menu;
        private final Context context;

        public PayTypeMenuBuilder(Context context) {
            this.context = context;
            this.menu = new MenuBuilder(context);
        }

        /**
         * Adds one item per card, labelled with its full formatted PAN.
         */
        public void addCardMenuItems(List<CardBindInfo> cards, CardItemClickListener clickListener) {
            for (final CardBindInfo cardInfo: cards
                 ) {
                MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItem.OnMenuItemClickListener() {
                    public CardBindInfo cardInfo;

                    // Stores the card and returns this same listener, so it can be created and
                    // given its card in one expression.
                    public MenuItem.OnMenuItemClickListener withCardInfo(CardBindInfo cardInfo) {
                        this.cardInfo = cardInfo;
                        return this;
                    }

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // An expired card is not passed on: a long toast is shown and false is
                        // returned. Otherwise clickListener gets the card and true is returned.
                        if (cardInfo.expired()) {
                            Toast.makeText(context, context.getString(R.string.paytypehelper_cardexpirederror), Toast.LENGTH_LONG).show();
                            return false;
                        } else {
                            clickListener.onCardClick(cardInfo);
                            return true;
                        }
                    }
                }.withCardInfo(cardInfo);

                addMenuItemWithIcon(menu, cardInfo.formattedPan(), R.drawable.credit_card)
                        .setOnMenuItemClickListener(menuItemClickListener);
            }
        }

        /**
         * The add-card entry uses the same tinting as card items, and its click handling is left
         * entirely to the caller's listener.
         */
        public void addAddCardItem(MenuItem.OnMenuItemClickListener addCardItemClickListener) {
            addMenuItemWithIcon(menu, context.getString(R.string.paytypehelper_addcard), R.drawable.ic_plus)
                    .setOnMenuItemClickListener(addCardItemClickListener);
        }


        public MenuBuilder getMenu() {
            return menu;
        }

        /**
         * Wraps the icon so the tint is applied to the wrapper. SRC_IN keeps the icon's shape and
         * fills it with the secondary text colour.
         */
        private MenuItem addMenuItemWithIcon(MenuBuilder menu, String label, int icon) {
            DrawableWrapper drawable = new DrawableWrapper(context.getResources().getDrawable(icon));
            drawable.setTint(context.getResources().getColor(R.color.theme_text_secondary));
            drawable.setTintMode(PorterDuff.Mode.SRC_IN);

            return menu.add(label).setIcon(drawable);
        }

        public static interface CardItemClickListener {
            void onCardClick(CardBindInfo card);
        }
    }

    /**
     * убираем купон - если его больше нет в списке доступных для заказа
     */
    public static void clearInvalidCoupon() {
        final ComposingOrderData orderData = SessionController.getInstance().getApplicationManager().mapState.getComposingOrder();
        // Nothing happens when no coupon is chosen.
        if (orderData.getCouponId() != null) {
            boolean couponOk = false;

            for (CouponInfo item : SessionController.getInstance().getSettings().getCurrentConfig().getCouponList()) {
                // Coupons with a null idx are skipped. A match needs idx equal to the order's
                // coupon id, and the search stops at the first match.
                if (item.getIdx() != null && item.getIdx().equals(orderData.getCouponId())) {
                    couponOk = true;
                    break;
                }
            }

            // When nothing in the current list matches, the order's coupon id is set to null.
            if (!couponOk) {
                orderData.setCouponId(null);
            }
        }
    }
}
