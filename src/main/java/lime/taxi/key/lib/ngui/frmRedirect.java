/*
 * Runs the main screen of the client: a navigation drawer plus one fragment container whose
 * content follows the current state of the ApplicationManager. redirectToForm maps each state to
 * one of three outcomes: starting another activity, finishing this one, or swapping a fragment
 * into R.id.fragment_content under the back stack name "top". It runs from onCreate, onStart and
 * onNewIntent, and it skips the work when the state has not changed since the last call. Drawer
 * items push secondary fragments on top of that entry, and the back stack depth decides the drawer
 * lock and the action bar title. Back stack changes, drawer moves and EventBus events refresh the
 * title, the lock and the bonus, coupon and link items from the current config.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.format.FormatterSet;
import lime.taxi.key.lib.ngui.address.IAddressListItem;
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.service.state.AutoArrivingState;
import lime.taxi.key.lib.service.state.BaseState;
import lime.taxi.key.lib.service.state.ActiveOrderState;
import lime.taxi.key.lib.service.state.ApplicationManager;
import lime.taxi.key.lib.service.state.NewOrderComposingState;
import lime.taxi.key.lib.service.state.ProgressTripState;
import lime.taxi.key.lib.service.state.RegistrationState;
import lime.taxi.key.lib.service.state.SearchingAutoState;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.UrlAddInfo;

public class frmRedirect extends AbstractBaseActivity {

    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.connErrorMsg) View tvConnErrorMsg;
    @BindView(R.id.llAddItems) LinearLayout llAddItems;

    private ActionBarDrawerToggle drawerToggle;

    private AppLogger log = AppLogger.getInstance();
    private Handler handler = new Handler();
    private Handler uiHandler = new Handler();
    /**
     * Polls the service's connection error flag and shows or hides the banner, then posts itself
     * again one second later. onPause clears every callback on handler, which stops the loop until
     * onResume runs it again. The isDestroyed check keeps a post that arrives late from touching
     * the views of a destroyed activity.
     */
    Runnable connErrorChecker = new Runnable() {
        @Override
        public void run() {
            if(isDestroyed()){
                return ;
            }
            if (getService().isConnectionError()) {
                tvConnErrorMsg.setVisibility(View.VISIBLE);
            } else {
                tvConnErrorMsg.setVisibility(View.GONE);
            }
            handler.postDelayed(connErrorChecker, 1 * 1000);
        }
    };
    /**
     * Holds the state handled by the last redirectToForm call that got past its early return. It
     * is compared by reference, so when onCreate and onStart both redirect with the same state
     * object the second call does nothing.
     */
    private BaseState lastState = null;

    /**
     * A push or pop changes the back stack depth, and the depth decides the drawer lock, the Up
     * indicator and the title, so every change refreshes them.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener(){
        @Override
        public void onBackStackChanged() {
            refreshMenuState();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frmredirect);
        ButterKnife.bind(this, this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Passes 0 for both content description resources. Opening or closing the drawer refreshes
        // the title, the lock and the menu items, so the bonus balance is current each time the
        // drawer is shown.
        drawerToggle = new ActionBarDrawerToggle( this, drawerLayout, 0, 0 ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                updateTitleAndDrawerLock();
                refreshMenuState();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                updateTitleAndDrawerLock();
                refreshMenuState();
            }
        };

        // Matches the indicator to the drawer's current open or closed position before the toggle
        // starts receiving drawer events.
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);

        ApplicationManager manager = getService().getApplicationManager();
        log.info("frmRedirect savedInstanceState=" + savedInstanceState + ", state=" + manager.getCurrentState());
        // If the manager is still in initialState, redirectToForm would only call finish().
        // Instead the whole back stack is popped and retry() is called on the manager, so the
        // state machine starts again.
        if (manager.getCurrentState() == manager.initialState) {
            // FIXME Workaround - emulate normal flow
            log.info("frmRedirect restored within EXIT state. Emulating standard app run...");
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getService().getApplicationManager().retry();
        } else {
            redirectToForm(false);
        }
        // Added after the first redirect and removed again in onDestroy.
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMenuState();

        // Run directly rather than posted, so the banner is correct at once and the one-second
        // loop starts again after onPause stopped it.
        connErrorChecker.run();
        if (getService().getApplicationManager().getCurrentState() instanceof ActiveOrderState) {
            // Only while the current state is an ActiveOrderState.
            getService().setDelay(0);
        }

        showPromoCodeIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        redirectToForm(false);
    }


    private void showPromoCodeIfNeeded(){
        // The promo code screen opens only in these four order states. It also needs bonus or
        // coupons enabled in the current config and a promo code stored in settings. The check
        // runs on every onResume.
        if(getService().getApplicationManager().getCurrentState() instanceof NewOrderComposingState ||
                getService().getApplicationManager().getCurrentState() instanceof SearchingAutoState ||
                getService().getApplicationManager().getCurrentState() instanceof AutoArrivingState ||
                getService().getApplicationManager().getCurrentState() instanceof ProgressTripState){
            Settings settings = getService().getSettings();
            if((settings.getCurrentConfig().isBonusEnabled() || settings.getCurrentConfig().isCouponEnabled()) && settings.getPromoCode() != null)
            {
                startActivity(new Intent(this, frmInputPromoCode.class));
            }
        }
    }

    @OnClick(R.id.liNewOrder)
    void menuNewOrderClick() {
        drawerLayout.closeDrawers();
        // The confirmation text differs between mapState and every other state.
        int descId = (getService().getApplicationManager().getCurrentState() == getService().getApplicationManager().mapState) ?
                R.string.app_asknewordernotwork_desc : R.string.app_askneworderwork_desc;

        new AlertDialog.Builder(this)
                .setTitle(R.string.app_askneworder_title)
                .setMessage(descId)
                .setPositiveButton(R.string.app_askneworder_yes_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only disables the manager; this listener does not touch the fragment
                        // container itself.
                        getService().getApplicationManager().setEnabled(false);
                    }
                })
                .setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    @OnClick(R.id.liFavorites)
    void menuFavoritesClick() {
        // Pushed under the name "favorite_address", so popBackStackTo("favorite_address") can
        // return to it.
        openFragmentWithBackStack(new frmFavoriteAddress(), "favorite_address");
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liHistory)
    void menuTripHistoryClick() {
        openFragment(new frmTripHistory());
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liBonusAccount)
    void menuBonusAccountClick() {
        frmUseBonusDialog.openBonus(this);
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liBonusInviteFriends)
    void menuBonusIviteFriendClick() {
        startInviteFriends();
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liCardsInfo)
    void menuCardsInfoClick() {
        openFragment( frmChoosePayment.newInstance(false) );
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liBonusRegisterPromocode)
    void menuBonusRegisterPromocodeClick() {
        startRegisterPromoCode();
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liCoupons)
    void menuCouponsClick() {
        openFragment( frmChoosePayment.newInstance(false) );
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liAboutTarrifs)
    void menuAboutTarrifsClick() {
        drawerLayout.closeDrawers();
        if(getService().getSettings().getCurrentConfig().getUrl_abouttarrifs() != null) {
            openFragment(frmBrowser.createBrowser(getString(R.string.frmredirect_abouttarifs),
                    getService().getSettings().getCurrentConfig().getUrl_abouttarrifs()));
        }
    }

    @OnClick(R.id.liFeedback)
    void menuFeedbackClick() {
        openFragment(frmTripHistory.Companion.newInstance());
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liPreferences)
    void menuPreferencesClick() {
        openFragment(new frmPrefs());
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.liExit)
    void menuExitClick() {
        drawerLayout.closeDrawers();
        // Exit calls start() on the manager, the same call onBackPressed makes when only one back
        // stack entry is left.
        getService().getApplicationManager().start();
    }

    private void startInviteFriends(){
        startActivity(new Intent(this, frmInviteFriends.class));
        drawerLayout.closeDrawers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // forced is true only when the intent carries extras and "flag_forced" among them is true.
        // Forcing skips the lastState check, so the container is checked again even though the
        // state is unchanged.
        redirectToForm(intent.getExtras() != null ? intent.getBooleanExtra("flag_forced", false) : false);
    }

    private void startRegisterPromoCode(){
        startActivity(new Intent(this, frmInputPromoCode.class));
        drawerLayout.closeDrawers();
    }

    /**
     * Picks the screen for the manager's current state. Four states are handled by starting an
     * activity or by finish(), and each returns at once. Every other state may produce a new
     * fragment that replaces the "top" entry of the back stack. A state not matched below leaves
     * newFragment null, so nothing changes.
     */
    private void redirectToForm(final boolean forced) {
        final ApplicationManager manager = getService().getApplicationManager();

        BaseState state = manager.getCurrentState();
        log.log(true, "call redirectToForm, oldState = " + lastState + ", state = " + state);

        boolean enableAnimation = true;
        // Skips the call when the state is the same object as last time and the call is not
        // forced. lastState is updated before any branch runs, so a state that starts an activity
        // is also remembered.
        if (!forced && lastState != null && lastState == state) {
            return;
        }
        lastState = state;

        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and removes
        // the activities above it, rather than stacking a new copy.
        if (state == manager.loadingState) {
            Intent activityInt = new Intent(this, FirstRunActivity.class);
            activityInt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(activityInt);
            return;
        }
        if (state == manager.registrationState) {
            Intent activityInt = new Intent(this, frmRegister.class);
            activityInt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(activityInt);
            return;
        }
        if (state == manager.idleState) {
            Intent activityInt = new Intent(this, WrongApiVersionActivity.class);
            activityInt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(activityInt);
            return;
        }
        if (state == manager.initialState) {
            finish();
            return;
        }

        AbstractBaseFragment newFragment = null;
        Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // Each check builds a fragment only when the container does not already hold that exact
        // class, so repeating the state on screen changes nothing. For example, going from
        // searchingAutoState to autoArrivingState keeps the same frmOrderProgressOnMap instance,
        // because both map to that class.
        if (state == manager.mapState && (oldFragment == null || oldFragment.getClass() != frmFromMap.class)) {
            newFragment = frmFromMap.newInstance();
        }
        if (state == manager.searchingAutoState && (oldFragment == null || oldFragment.getClass() != frmOrderProgressOnMap.class)) {
            newFragment = new frmOrderProgressOnMap();
        }
        if (state == manager.autoConfirmState && (oldFragment == null || oldFragment.getClass() != frmOrderProgressOnMap.class)) {
            newFragment = new frmOrderProgressOnMap();
        }
        if ((state == manager.autoArrivingState || state == manager.autoArrivedState) && (oldFragment == null || oldFragment.getClass() != frmOrderProgressOnMap.class)) {
            newFragment = new frmOrderProgressOnMap();
        }
        if (state == manager.progressTripState) {
            ParamRespOrderInfo orderInfo = getService().getApplicationManager().getOrderInfo();
            // In progressTripState the fragment depends on the order info. Automatic payment shows
            // frmWaitAutoPayment; otherwise, including when the info is null, the order progress
            // map is shown.
            if (orderInfo != null && orderInfo.isStatePaymentAutomatic()) {
                if (oldFragment == null || oldFragment.getClass() != frmWaitAutoPayment.class) {
                    newFragment = new frmWaitAutoPayment();
                }
            } else if (oldFragment == null || oldFragment.getClass() != frmOrderProgressOnMap.class) {
                newFragment = new frmOrderProgressOnMap();
            }
        }
        if (state == manager.orderConfirmedState && (oldFragment == null || oldFragment.getClass() != frmCheckTrip.class)) {
            newFragment = new frmCheckTrip();
        }
        if (state == manager.paymentPromptState && (oldFragment == null || oldFragment.getClass() != frmCheckTripAskPayment.class)) {
            newFragment = new frmCheckTripAskPayment();
        }
        if (state == manager.finalCostState && (oldFragment == null || oldFragment.getClass() != frmCheckTripPaymentSuccess.class)) {
            newFragment = new frmCheckTripPaymentSuccess();
            // The final cost screen replaces the previous one without the slide animation.
            enableAnimation = false;
        }
        if (state == manager.orderSendingState && (oldFragment == null || oldFragment.getClass() != frmCanceledOrder.class)) {
            newFragment = new frmCanceledOrder();
        }

        log.info("oldFragment=" + oldFragment + ", newFragment=" + newFragment);

        if (newFragment != null) {
            // Pops down to and including the old "top" entry, which also drops any drawer screens
            // pushed above it. For example, [top, favorite_address] becomes empty, then the new
            // fragment is added as the only "top" entry, so the depth is 1 again.
            getSupportFragmentManager().popBackStack("top", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, newFragment).addToBackStack("top");
            // Animates only when another fragment is being replaced, not when the container is
            // filled for the first time.
            if (enableAnimation && oldFragment != null) {
                transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
            }
            // Uses commit(), which throws if the activity state has already been saved.
            // openFragmentWithBackStack uses commitAllowingStateLoss instead.
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the drawer indicator is enabled, the home button toggles the drawer. Once the
        // drawer is locked, the indicator is off and home acts as Up.
        if (drawerToggle.isDrawerIndicatorEnabled() && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            // Up pops only when more than one entry exists, so the "top" state fragment is never
            // removed this way.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                if (getSupportFragmentManager().popBackStackImmediate()) {
                    return true;
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A fragment whose isBackHandled returns true has used the press itself. Otherwise back
        // pops one entry, and at depth 1 or less it calls start() on the manager.
        // super.onBackPressed is never called, so back does not close the activity here.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);

        boolean ownerFragmentBackHandled = true;
        if (fragment instanceof AbstractBaseFragment) {
            ownerFragmentBackHandled = !((AbstractBaseFragment) fragment).isBackHandled();
        }
        if (ownerFragmentBackHandled) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                getService().getApplicationManager().start();
            }
        }
    }

    private void refreshMenuState() {
        updateTitleAndDrawerLock();
        updateBonusMenuItems();
    }

    public void updateTitleAndDrawerLock() {
        ActionBar actionBar = getSupportActionBar();
        // Заголовок по умолчанию
        String title = getString(R.string.config_app_name);

        FragmentManager fragmentManager = getSupportFragmentManager();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
            sb.append(" > ").append(fragmentManager.getBackStackEntryAt(i).toString());
        log.info("frmRedirect backstack: " + sb.toString());

        View mainView = null;
        boolean mainFragmentShown = false;
        // Only an AbstractBaseFragment provides a title and a custom action bar view. Any other
        // fragment, or an empty back stack, keeps the default app name and no custom view.
        if (fragmentManager.getBackStackEntryCount() >= 1) {
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_content);

            if (currentFragment instanceof AbstractBaseFragment) {
                AbstractBaseFragment fragment = (AbstractBaseFragment) currentFragment;
                title = fragment.getAppName();
                mainView = fragment.getContentView();
            }
            mainFragmentShown = currentFragment instanceof frmMainWithMap;
        }

        // Переключение видимости боковой панели и области заголовка.
        boolean isDrawerLocked = fragmentManager.getBackStackEntryCount() > 1 && !mainFragmentShown;
        if (isDrawerLocked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        drawerToggle.setDrawerIndicatorEnabled(!isDrawerLocked);


        actionBar.setCustomView(mainView);
        // A null custom view also turns off the custom display area.
        actionBar.setDisplayShowCustomEnabled(mainView != null);
        actionBar.setTitle(title);
    }

    /**
     * Sets the drawer items from the current config. With bonus on, the balance item shows the
     * formatted bonus sum, and invite and register appear only when getBonusInfoRef is non-null.
     * With bonus off, register is hidden and invite follows getBonusInfoRef. With coupons on, the
     * balance item is always hidden. For example, bonus off, coupons on and a null bonusInfoRef
     * leave invite, register and balance hidden, with the divider unchanged.
     */
    public void updateBonusMenuItems() {
        FormatterSet formatters = getService().getSettings().getFormatters();

        final ListItemWidget liBonusAccount = (ListItemWidget) drawerLayout.findViewById(R.id.liBonusAccount);
        final ListItemWidget liBonusInviteFriends = (ListItemWidget) drawerLayout.findViewById(R.id.liBonusInviteFriends);
        final ListItemWidget liBonusRegisterPromocode = (ListItemWidget) drawerLayout.findViewById(R.id.liBonusRegisterPromocode);
        final View vDividerBonus =drawerLayout.findViewById(R.id.vDividerBonus);


        if (getService().getSettings().getCurrentConfig().isBonusEnabled()) {
            int bonusAccountVisibility = View.VISIBLE;
            liBonusAccount.setFirstLine(String.format(getString(R.string.menu_bonus_balance),
                    formatters.currencyFormats.format(getService().getSettings().getCurrentConfig().getClientInfo().getBonusSum())));
            int bonusPromoCodeVisibility = View.VISIBLE;
            if (getService().getSettings().getCurrentConfig().getBonusInfoRef() == null){
                bonusPromoCodeVisibility = View.GONE;
            }
            liBonusAccount.setVisibility(bonusAccountVisibility);
            liBonusInviteFriends.setVisibility(bonusPromoCodeVisibility);
            liBonusRegisterPromocode.setVisibility(bonusPromoCodeVisibility);
            vDividerBonus.setVisibility(View.VISIBLE);
        }
        else
        {
            if(!getService().getSettings().getCurrentConfig().isCouponEnabled())
            {
                liBonusAccount.setVisibility(View.GONE);
                liBonusInviteFriends.setVisibility(View.GONE);
                vDividerBonus.setVisibility(View.GONE);
            }
            else {
                // The getBonusInfoRef check below sets this item's final visibility in both
                // branches.
                liBonusInviteFriends.setVisibility(View.VISIBLE);
            }

            liBonusRegisterPromocode.setVisibility(View.GONE);
            if (getService().getSettings().getCurrentConfig().getBonusInfoRef() != null) {
                int bonusPromoCodeVisibility = View.VISIBLE;
                liBonusInviteFriends.setVisibility(bonusPromoCodeVisibility);
            }
            else
                liBonusInviteFriends.setVisibility(View.GONE);

        }
        // Coupons take precedence: the balance item is hidden even when bonus is enabled.
        if(getService().getSettings().getCurrentConfig().isCouponEnabled())
        {
            liBonusAccount.setVisibility(View.GONE);
        }

        final ListItemWidget liCardsInfo = (ListItemWidget) drawerLayout.findViewById(R.id.liCardsInfo);
        if(getService().getSettings().getCurrentConfig().getPayByCardInfo() != null)
        {
            liCardsInfo.setVisibility(View.VISIBLE);
        }
        else
        {
            liCardsInfo.setVisibility(View.GONE);
        }

        final ListItemWidget liCoupons = (ListItemWidget) drawerLayout.findViewById(R.id.liCoupons);
        if(getService().getSettings().getCurrentConfig().isCouponEnabled())
            liCoupons.setVisibility(View.VISIBLE);
        else
            liCoupons.setVisibility(View.GONE);

        // Runs on every refresh, so removeAllViews keeps the link items from piling up. When the
        // list is null or empty, the branch is skipped and any items added earlier stay.
        if(getService().getSettings().getCurrentConfig().getUrlAddInfoList() != null && getService().getSettings().getCurrentConfig().getUrlAddInfoList().size() > 0)
        {
            llAddItems.removeAllViews();
            for(final UrlAddInfo urlAddInfo : getService().getSettings().getCurrentConfig().getUrlAddInfoList())
            {
                // Each link item shows the link name as its title, an empty subtitle, no icon and
                // no description.
                ListItemWidget listItemWidget = ListItemWidget.create(this, new IAddressListItem() {
                    @Override
                    public String title() {
                        return urlAddInfo.getName();
                    }

                    @Override
                    public String subtitle() {
                        return "";
                    }

                    @Override
                    public Integer icon() {
                        return null;
                    }

                    @Override
                    public String description() {
                        return null;
                    }
                });
                listItemWidget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the link in a browser fragment on the back stack. Unlike the fixed
                        // drawer items, this click does not close the drawer.
                        frmBrowser fragment = frmBrowser.createBrowser(urlAddInfo.getName(), urlAddInfo.getUrl());
                        openFragment(fragment);
                    }
                });
                listItemWidget.setFirstLineTextColor(getResources().getColor(R.color.theme_text_secondary));
                llAddItems.addView(listItemWidget);
            }
        }
    }

    public void onEventMainThread(RegistrationState.RegistrationEvent evt) {
        showRegisterCompleteSnackbar();
        // The sticky marker is removed once the snackbar is shown, so it is shown once.
        EventBus.getDefault().removeStickyEvent(evt);

    }

    public void onEventMainThread(ComposingOrderData.ComposingOrderChangedEvent evt) {
        // When the composed order changes, mapState recomputes its estimated cost before the menu
        // is refreshed.
        getService().getApplicationManager().mapState.updateEstimCost();
        refreshMenuState();
    }

    public void onEventMainThread(Settings.CurrentConfigChangedEvent evt) {
        refreshMenuState();
    }

    private void showRegisterCompleteSnackbar() {
        SnackbarUtils.showSnackbarRes(drawerLayout, R.string.register_complete_succ);
    }

    // ------------------------ Open/Close fragments ----------------------------------------------
    public void openFragment(Fragment fragment) {
        // A null back stack name means the entry can be popped only by depth or by popping to a
        // named entry below it.
        openFragmentWithBackStack(fragment, null);
    }

    /**
     * Replaces the container and pushes the change on the back stack under backstackTag.
     * commitAllowingStateLoss lets this run after the state is saved, but a transaction committed
     * then is lost if the activity is restored. These entries sit above "top", so the next
     * redirect to a new state pops them.
     */
    public void openFragmentWithBackStack(Fragment fragment, String backstackTag) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_slide_left_enter,
                        R.anim.fragment_slide_left_exit,
                        R.anim.fragment_slide_right_enter,
                        R.anim.fragment_slide_right_exit)
                .replace(R.id.fragment_content, fragment)
                .addToBackStack(backstackTag)
                .commitAllowingStateLoss();
    }

    /**
     * Scans the back stack from the bottom. If an entry named "frmMain" exists, the stack pops to
     * it and keeps it. Otherwise, at the last index, the stack pops down to "top" (kept) and a new
     * frmMainWithMap is pushed as "frmMain". For example, [top, favorite_address] becomes [top,
     * frmMain]. With an empty back stack the loop does not run and nothing happens.
     */
    public void returnToMainScreen() {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if ("frmMain".equals(manager.getBackStackEntryAt(i).getName())) {
                manager.popBackStack("frmMain", 0);
                break;
            } else if (i == manager.getBackStackEntryCount() - 1) {
                manager.popBackStack("top", 0);
                Fragment mainFragment = frmMainWithMap.Companion.newInstance();
                openFragmentWithBackStack(mainFragment, "frmMain");
                break;
            }
        }
    }

    /**
     * Pops the entries above the named entry and keeps that entry. If no entry has the name,
     * nothing is popped.
     */
    public void popBackStackTo(String state) {
        getSupportFragmentManager().popBackStack(state, 0);
    }
}
