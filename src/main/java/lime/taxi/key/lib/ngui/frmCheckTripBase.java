/*
 * Shared base for the trip-check screens: inflates the common trip layout and fills distance,
 * duration, cost and either coupon or bonus lines from the current order's trip info. Subclasses
 * call inflateTripView from their own onCreateView and then add their own views. Coupon display
 * takes priority: when coupons are enabled, the bonus lines are never shown, even if bonuses are
 * also enabled.
 */
package lime.taxi.key.lib.ngui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Date;

import lime.taxi.key.lib.format.FormatterSet;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

public abstract class frmCheckTripBase extends AbstractDisplayOrderChangedAwareFragment
{
    /**
     * Filled from the order's trip info on each inflateTripView call.
     */
    @BindView(R.id.tvTime) TextView tvTime;
    @BindView(R.id.tvDistance) TextView tvDistance;
    @BindView(R.id.tvCostVal) TextView tvCostVal;
    @BindView(R.id.tvBonusPay) TextView tvBonusPay;
    @BindView(R.id.tvBonusAcc) TextView tvBonusAcc;
    @BindView(R.id.tvBonusStatus) TextView tvBonusStatus;

    public View inflateTripView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.frmchecktrip, container, false);

        // Binding here fills the base fields, so subclasses may call this before touching them.
        ButterKnife.bind(this, v);

        final ParamRespOrderInfo orderInfo = getService().getApplicationManager().getOrderInfo();

        logger.log(true, "getSession().getPrefs()="+getService().getSettings());
        logger.log(true, "getSession().getPrefs().getAddressProvider()="+getService().getSettings().getAddressProvider());
        logger.log(true, "oi="+orderInfo);

        // All bonus lines start hidden, so they stay hidden when neither coupons nor bonuses are
        // enabled or trip info is missing.
        tvBonusPay.setVisibility(View.GONE);
        tvBonusAcc.setVisibility(View.GONE);
        tvBonusStatus.setVisibility(View.GONE);

        TripInfo trip = orderInfo.getTripInfo();

        // Without trip info, only the layout's default texts remain.
        if (trip != null) {
            FormatterSet f = getService().getSettings().getFormatters();
            // расстояние и время поездки
            tvDistance.setText(getString(R.string.frmchecktrip_distance,f.currencyFormats.formatPlain(trip.getDistance())));
            // Trip time is in minutes and becomes milliseconds for a Date, e.g. 12.5 minutes gives
            // 750000 ms, which the time formatter then shows.
            Date time = new Date((long) (trip.getTime() * 60.0 * 1000.0));
            tvTime.setText(f.timeFormat.format(time));
            // стоимость поездки без учета бонуса
            tvCostVal.setText(getString(R.string.cost_exact,f.currencyFormats.format(trip.getCostWithoutBonus())));

            if (getService().getSettings().getCurrentConfig().isCouponEnabled()) {
                // A coupon line appears only for a positive value; zero or negative hides it.
                if (trip.getCouponValue() > 0) {
                    tvBonusPay.setVisibility(View.VISIBLE);
                    tvBonusPay.setText(getString(R.string.frmchecktrip_couponvalue,f.currencyFormats.format(trip.getCouponValue())));
                } else {
                    tvBonusPay.setVisibility(View.GONE);
                }

                // скрываем элементы бонуса
                tvBonusAcc.setVisibility(View.GONE);
                tvBonusStatus.setVisibility(View.GONE);
            } else if(getService().getSettings().getCurrentConfig().isBonusEnabled()) {
                // бонусная программа
                if (trip.getBonusPaySum() > 0) {
                    tvBonusPay.setVisibility(View.VISIBLE);
                    tvBonusPay.setText(getString(R.string.frmchecktrip_chargedbonus,f.currencyFormats.formatWithSymbol(trip.getBonusPaySum())));
                } else {
                    tvBonusPay.setVisibility(View.GONE);
                }

                // начисление бонуса
                if (trip.getBonusAccSum() > 0) {
                    tvBonusAcc.setVisibility(View.VISIBLE);
                    tvBonusAcc.setText(getString(R.string.frmchecktrip_addedbonus,f.currencyFormats.formatWithSymbol(trip.getBonusAccSum())));
                } else {
                    tvBonusAcc.setVisibility(View.GONE);
                }

                // текущий баланс бонусов
                tvBonusStatus.setVisibility(View.VISIBLE);
                tvBonusStatus.setText(getString(R.string.frmchecktrip_bonusbalance,f.currencyFormats.formatWithSymbol(trip.getBalanceBonus())));
            }
        }

        return v;
    }

    @Override
    protected void onOrderChanged() {
    }
}
