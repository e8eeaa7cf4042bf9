/*
 * Inflates the bonus bar layout, binds its views with ButterKnife and updates them from the
 * current server config. updateBonus shows the formatted bonus balance and keeps the icon's
 * ringing animation running while bonuses are enabled. Otherwise it hides the bonus area and stops
 * the animation. Tapping the bonus area opens the bonus dialog for the owning activity.
 */
package lime.taxi.key.lib.ngui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.key.lib.format.FormatterSet;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

class BonusBarController {

    @BindView(R.id.bar)
    View bar;

    @BindView(R.id.llBonus)
    View llBonus;

    @BindView(R.id.tvBonus)
    TextView tvBonus;

    @BindView(R.id.ivBonusIcon)
    ImageView ivBonusIcon;

    private Activity activity;

    private Animation ringingAnimation;

    public BonusBarController(Activity activity, LayoutInflater layoutInflater, ViewGroup containter) {
        this.activity = activity;
        // Inflated with attachToRoot false, so the bar is not added to the container here; only
        // the bound fields keep its views.
        View view = layoutInflater.inflate(R.layout.bonusbar, containter, false);
        ButterKnife.bind(this, view);
        // Loaded once and reused by every updateBonus call.
        ringingAnimation = AnimationUtils.loadAnimation(activity, R.anim.ringing);
    }

    private SessionController getService() {
        return SessionController.getInstance();
    }

    @OnClick(R.id.llBonus)
    void onBonusClick() {
        frmUseBonusDialog.openBonus(activity);
    }

    public void updateBonus() {

        FormatterSet f = getService().getSettings().getFormatters();
        ParamRespConfig conf = getService().getSettings().getCurrentConfig();

        if (conf.isBonusEnabled()) {
            double balance = conf.getClientInfo().getBonusSum();
            // The balance goes through the currency formatter before being put into the
            // bonus_bar_balance string.
            String str = f.currencyFormats.format(balance);
            tvBonus.setText(activity.getString(R.string.bonus_bar_balance, str));

            llBonus.setVisibility(View.VISIBLE);

            // Started only when no animation is set, so repeated updates do not restart it from
            // the beginning.
            if (ivBonusIcon.getAnimation() == null) {
                ivBonusIcon.startAnimation(ringingAnimation);
            }

        } else {
            llBonus.setVisibility(View.GONE);
            ivBonusIcon.clearAnimation();
        }
    }

}
