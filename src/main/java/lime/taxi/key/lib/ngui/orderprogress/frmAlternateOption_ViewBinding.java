/*
 * Connects the views of a frmAlternateOption to its fields and later disconnects them. The
 * constructor finds eleven views in the source view by resource id and stores each one in the
 * matching target field. unbind drops this binding's reference to the target and sets the same
 * eleven fields to null, so the target keeps no view references afterwards. The constructor must
 * run before unbind, and unbind may run only once.
 */
package lime.taxi.key.lib.ngui.orderprogress;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public final class frmAlternateOption_ViewBinding implements Unbinder {
  private frmAlternateOption target;

  public frmAlternateOption_ViewBinding(frmAlternateOption target, View source) {
    this.target = target;

    // Every lookup is required. findRequiredViewAsType throws if the id is missing or the view is
    // not of the given class, and the quoted field name appears in that error.
    target.alterOptionUserInfo = Utils.findRequiredViewAsType(source, R.id.tvAlterOptionUserInfo, "field 'alterOptionUserInfo'", TextView.class);
    target.tvOptiondescruser = Utils.findRequiredViewAsType(source, R.id.tvOptiondescruser, "field 'tvOptiondescruser'", TextView.class);
    target.tvPriceUpInfo = Utils.findRequiredViewAsType(source, R.id.tvPriceUpInfo, "field 'tvPriceUpInfo'", TextView.class);
    target.tvTariffname = Utils.findRequiredViewAsType(source, R.id.tvTariffname, "field 'tvTariffname'", TextView.class);
    target.tvPriceUp = Utils.findRequiredViewAsType(source, R.id.tvPriceUp, "field 'tvPriceUp'", TextView.class);
    target.llPriceUp = Utils.findRequiredViewAsType(source, R.id.llPriceUp, "field 'llPriceUp'", LinearLayout.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.llDetail, "field 'llDetail'", LinearLayout.class);
    target.llOtherInfo = Utils.findRequiredViewAsType(source, R.id.llOtherInfo, "field 'llOtherInfo'", LinearLayout.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnOK, "field 'btnOK'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    frmAlternateOption target = this.target;
    // The first call clears target, so a second call reaches this line and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, and the local copy is used to reach
    // them.
    this.target = null;

    target.alterOptionUserInfo = null;
    target.tvOptiondescruser = null;
    target.tvPriceUpInfo = null;
    target.tvTariffname = null;
    target.tvPriceUp = null;
    target.llPriceUp = null;
    target.llDetail = null;
    target.llOtherInfo = null;
    target.btnOK = null;
    target.btnCancel = null;
    target.tvTitle = null;
  }
}
