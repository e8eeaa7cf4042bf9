/*
 * Binds frmRedirect's three view fields and attaches a debouncing click listener to each of twelve
 * drawer items, each listener calling the matching menu method on the activity. It keeps a
 * reference to every clicked view so unbind can detach the listeners and clear the activity's
 * fields later. The constructor must run before any handler can fire, and unbind may run only
 * once.
 */
package lime.taxi.key.lib.ngui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmRedirect_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call can be detected.
   */
  private frmRedirect target;

  private View newOrderView;
  private View favoritesView;
  private View historyView;
  private View bonusAccountView;
  private View bonusInviteView;
  private View cardsInfoView;
  private View bonusRegisterView;
  private View couponsView;
  private View aboutTarrifsView;
  private View feedbackView;
  private View preferencesView;
  private View exitView;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing from source, and the
   * message includes the given field or method description. So a layout without one of these ids
   * fails here rather than in a later click.
   */
  public frmRedirect_ViewBinding(final frmRedirect target, View source) {
    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.tvConnErrorMsg = Utils.findRequiredView(source, R.id.connErrorMsg, "field 'tvConnErrorMsg'");
    target.llAddItems = Utils.findRequiredViewAsType(source, R.id.llAddItems, "field 'llAddItems'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.liNewOrder, "method 'menuNewOrderClick'");
    newOrderView = view;
    // The debouncing listener ignores further clicks until a runnable posted after the first click
    // enables them again, so a fast double tap on a drawer item runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuNewOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.liFavorites, "method 'menuFavoritesClick'");
    favoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuFavoritesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.liHistory, "method 'menuTripHistoryClick'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuTripHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.liBonusAccount, "method 'menuBonusAccountClick'");
    bonusAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuBonusAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.liBonusInviteFriends, "method 'menuBonusIviteFriendClick'");
    bonusInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuBonusIviteFriendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.liCardsInfo, "method 'menuCardsInfoClick'");
    cardsInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuCardsInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.liBonusRegisterPromocode, "method 'menuBonusRegisterPromocodeClick'");
    bonusRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuBonusRegisterPromocodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.liCoupons, "method 'menuCouponsClick'");
    couponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuCouponsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.liAboutTarrifs, "method 'menuAboutTarrifsClick'");
    aboutTarrifsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuAboutTarrifsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.liFeedback, "method 'menuFeedbackClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.liPreferences, "method 'menuPreferencesClick'");
    preferencesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuPreferencesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.liExit, "method 'menuExitClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuExitClick();
      }
    });
  }

  @Override
  public void unbind() {
    frmRedirect target = this.target;
    // The target is cleared before the fields, so a repeat call fails with the exception rather
    // than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's bound fields so it no longer references these views after unbinding.
    target.drawerLayout = null;
    target.tvConnErrorMsg = null;
    target.llAddItems = null;

    // Each listener holds the activity, so detaching the listeners breaks the link from the views
    // back to it.
    newOrderView.setOnClickListener(null);
    newOrderView = null;
    favoritesView.setOnClickListener(null);
    favoritesView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    bonusAccountView.setOnClickListener(null);
    bonusAccountView = null;
    bonusInviteView.setOnClickListener(null);
    bonusInviteView = null;
    cardsInfoView.setOnClickListener(null);
    cardsInfoView = null;
    bonusRegisterView.setOnClickListener(null);
    bonusRegisterView = null;
    couponsView.setOnClickListener(null);
    couponsView = null;
    aboutTarrifsView.setOnClickListener(null);
    aboutTarrifsView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    preferencesView.setOnClickListener(null);
    preferencesView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
