/*
 * Fills the edComment, tvInfo and tvAddress fields of frmAddressCommentCustom from the inflated
 * view and sends debounced OK button clicks to onClickBtnOk. unbind clears those fields and the
 * click listener.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmAddressCommentCustom_ViewBinding implements Unbinder {
  private frmAddressCommentCustom target;

  private View btnOkView;

  public frmAddressCommentCustom_ViewBinding(final frmAddressCommentCustom target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the view is missing or has another type.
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
    // The target is kept in a local before this.target is set to null, so its fields can still be
    // cleared. A second unbind throws.
    frmAddressCommentCustom target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edComment = null;
    target.tvInfo = null;
    target.tvAddress = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
