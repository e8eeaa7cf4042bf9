package lime.taxi.key.lib.ngui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

/**
 * Inflates the coupon bar and shows how many coupons the client has when coupons are enabled in
 * the current config; a click opens the payment choice with the coupons.
 */
class CouponBarController {

    @BindView(R.id.bar)
    View bar;

    @BindView(R.id.llCoupon)
    View llCoupon;

    @BindView(R.id.tvCoupon)
    TextView tvCoupon;

    private Activity activity;

    public CouponBarController(Activity activity, LayoutInflater layoutInflater, ViewGroup containter) {
        this.activity = activity;
        // Inflated without attaching to containter, as the bonus bar is.
        View view = layoutInflater.inflate(R.layout.couponbar, containter, false);
        // Binding fills bar, llCoupon and tvCoupon and wires the coupon click.
        ButterKnife.bind(this, view);
    }

    private SessionController getService() {
        return SessionController.getInstance();
    }

    /**
     * The activity must be a frmRedirect; any other activity throws ClassCastException on click.
     */
    @OnClick(R.id.llCoupon)
    void onCouponClick() {
        ((frmRedirect) activity).openFragment(frmChoosePayment.newInstance(true));
    }

    public void updateView() {
        // The config is read on each update, so an update after a config reload shows the new
        // count.
        ParamRespConfig conf = getService().getSettings().getCurrentConfig();

        if (conf.isCouponEnabled()) {
            // A null coupon list counts as zero, so the zero plural is shown.
            int count = conf.getCouponList() == null ? 0 : conf.getCouponList().size();
            // count is passed twice: once to pick the plural form and once as the format argument.
            tvCoupon.setText(activity.getResources().getQuantityString(R.plurals.coupon_bar_count, count, count));
            llCoupon.setVisibility(View.VISIBLE);
        } else {
            llCoupon.setVisibility(View.GONE);
        }
    }

}
