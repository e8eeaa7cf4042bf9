/*
 * Binds this screen's payment views by id on top of the trip-summary views bound by the parent
 * binding, and clears them again on unbind.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmCheckTripAskPayment_ViewBinding extends frmCheckTripBase_ViewBinding {
  private frmCheckTripAskPayment target;

  public frmCheckTripAskPayment_ViewBinding(frmCheckTripAskPayment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at bind time if the id is missing from the inflated layout or the view has
    // another type.
    target.llPay = Utils.findRequiredViewAsType(source, R.id.llPay, "field 'llPay'", LinearLayout.class);
    target.llTipsList = Utils.findRequiredViewAsType(source, R.id.llTipsList, "field 'llTipsList'", LinearLayout.class);
    target.llTips = Utils.findRequiredViewAsType(source, R.id.llTips, "field 'llTips'", LinearLayout.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btnPay, "field 'btnPay'", Button.class);
    target.btnPayCash = Utils.findRequiredViewAsType(source, R.id.btnPayCash, "field 'btnPayCash'", Button.class);
    target.liPayType = Utils.findRequiredViewAsType(source, R.id.liPayType, "field 'liPayType'", ListItemWidget.class);
  }

  @Override
  public void unbind() {
    frmCheckTripAskPayment target = this.target;
    // A second unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPay = null;
    target.llTipsList = null;
    target.llTips = null;
    target.btnPay = null;
    target.btnPayCash = null;
    target.liPayType = null;

    // Subclass fields are cleared first, then the parent clears the shared trip-summary fields.
    super.unbind();
  }
}
