/*
 * Binds the six trip-summary text views of frmCheckTripBase by id and nulls them on unbind,
 * serving as the parent of the screen-specific bindings.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmCheckTripBase_ViewBinding implements Unbinder {
  private frmCheckTripBase target;

  public frmCheckTripBase_ViewBinding(frmCheckTripBase target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the view is missing or not a TextView.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvCostVal = Utils.findRequiredViewAsType(source, R.id.tvCostVal, "field 'tvCostVal'", TextView.class);
    target.tvBonusPay = Utils.findRequiredViewAsType(source, R.id.tvBonusPay, "field 'tvBonusPay'", TextView.class);
    target.tvBonusAcc = Utils.findRequiredViewAsType(source, R.id.tvBonusAcc, "field 'tvBonusAcc'", TextView.class);
    target.tvBonusStatus = Utils.findRequiredViewAsType(source, R.id.tvBonusStatus, "field 'tvBonusStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    frmCheckTripBase target = this.target;
    // Unbinding twice throws because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvDistance = null;
    target.tvCostVal = null;
    target.tvBonusPay = null;
    target.tvBonusAcc = null;
    // Being the root binding, it has no parent to unbind after its own fields.
    target.tvBonusStatus = null;
  }
}
