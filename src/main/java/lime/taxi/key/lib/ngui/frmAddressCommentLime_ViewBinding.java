/*
 * Fills the edComment, tvInfo and tvAddress fields of frmAddressCommentLime from the inflated view
 * and sends debounced OK button clicks to onClickBtnOk. unbind clears those fields and the click
 * listener.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmAddressCommentLime_ViewBinding implements Unbinder {
  private frmAddressCommentLime target;

  private View btnOkView;

  public frmAddressCommentLime_ViewBinding(final frmAddressCommentLime target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the view is missing or is not of the expected type.
    target.edComment = Utils.findRequiredViewAsType(source, R.id.edComment, "field 'edComment'", EditText.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'onClickBtnOk'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnOk();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is kept in a local so its fields can be cleared after this.target is set to null.
    // A second unbind call throws.
    frmAddressCommentLime target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edComment = null;
    target.tvInfo = null;
    target.tvAddress = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
