/*
 * Shows the trip-check screen with an extra line confirming that the card payment succeeded, built
 * on the view and behaviour of frmCheckTrip.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class frmCheckTripPaymentSuccess extends frmCheckTrip
{
    @BindView(R.id.llPayStatus)
    LinearLayout llPayStatus;
    @BindView(R.id.tvPayStatus)
    TextView tvPayStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the full trip view first, so only the payment status line is added
        // here.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // This second bind fills the two status fields declared by this class.
        ButterKnife.bind(this, v);

        final ParamRespOrderInfo oi = getService().getApplicationManager().getOrderInfo();

        // show success trans message
        llPayStatus.setVisibility(View.VISIBLE);
        // The order's index is inserted into the success message text.
        tvPayStatus.setText(getString(R.string.frmchecktrippaymentsuccess_payedsuccess, oi.getIdx()));

        return v;
    }
}
