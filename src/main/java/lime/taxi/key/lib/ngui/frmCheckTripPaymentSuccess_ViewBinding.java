/*
 * Binds the payment status views of frmCheckTripPaymentSuccess and clears them on unbind,
 * delegating the trip-check and summary views to its parent binding.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmCheckTripPaymentSuccess_ViewBinding extends frmCheckTrip_ViewBinding {
  private frmCheckTripPaymentSuccess target;

  public frmCheckTripPaymentSuccess_ViewBinding(frmCheckTripPaymentSuccess target, View source) {
    super(target, source);

    this.target = target;

    // Both views must exist in the inflated layout or binding fails.
    target.llPayStatus = Utils.findRequiredViewAsType(source, R.id.llPayStatus, "field 'llPayStatus'", LinearLayout.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tvPayStatus, "field 'tvPayStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    frmCheckTripPaymentSuccess target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPayStatus = null;
    target.tvPayStatus = null;

    // The parent then clears the rating, invite and summary fields.
    super.unbind();
  }
}
