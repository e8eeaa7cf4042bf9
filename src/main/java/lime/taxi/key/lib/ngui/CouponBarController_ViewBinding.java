/*
 * Wires CouponBarController to its layout. The constructor stores each view found under source in
 * the controller's fields and sends clicks on llCoupon to onCouponClick through a debouncing
 * listener. unbind clears those fields and the listener, and may run only once.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class CouponBarController_ViewBinding implements Unbinder {
  private CouponBarController target;

  private View llCouponView;

  public CouponBarController_ViewBinding(final CouponBarController target, View source) {
    this.target = target;

    View view;
    target.bar = Utils.findRequiredView(source, R.id.bar, "field 'bar'");
    // A missing id makes findRequiredView throw, and the quoted text names both the field and the
    // click method in that error.
    view = Utils.findRequiredView(source, R.id.llCoupon, "field 'llCoupon' and method 'onCouponClick'");
    target.llCoupon = view;
    llCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCouponClick();
      }
    });
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponBarController target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.llCoupon = null;
    target.tvCoupon = null;

    // The listener captures target, so clearing it keeps the view from holding the controller.
    llCouponView.setOnClickListener(null);
    llCouponView = null;
  }
}
