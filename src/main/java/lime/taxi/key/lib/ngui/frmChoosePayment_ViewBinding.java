/*
 * ButterKnife view binding for frmChoosePayment: the constructor looks up three required views in
 * the inflated layout and assigns them to the fragment's fields. unbind clears them again and
 * drops the target reference.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmChoosePayment_ViewBinding implements Unbinder {
  private frmChoosePayment target;

  public frmChoosePayment_ViewBinding(frmChoosePayment target, View source) {
    this.target = target;

    target.llPaymentVariant = Utils.findRequiredViewAsType(source, R.id.llPaymentVariant, "field 'llPaymentVariant'", LinearLayout.class);
    target.llCoupons = Utils.findRequiredViewAsType(source, R.id.llCoupons, "field 'llCoupons'", LinearLayout.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
  }

  @Override
  public void unbind() {
    frmChoosePayment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of running
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPaymentVariant = null;
    target.llCoupons = null;
    target.tvCoupon = null;
  }
}
