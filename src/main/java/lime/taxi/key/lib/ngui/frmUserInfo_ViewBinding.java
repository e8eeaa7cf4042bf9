/*
 * Binds the views of a frmUserInfo form. The constructor looks up the name and email input layouts
 * and fields and the phone text view by id, and assigns them to the target's fields. It also
 * attaches debounced click listeners that call onClickPhone and onBtnOkClick. unbind must be
 * called once afterwards to null those fields and detach both listeners.
 */
package lime.taxi.key.lib.ngui;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmUserInfo_ViewBinding implements Unbinder {
  private frmUserInfo target;

  private View viewTvPhone;

  private View viewBtnOK;

  public frmUserInfo_ViewBinding(final frmUserInfo target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so the layout must contain every one of these views.
    target.layUserName = Utils.findRequiredViewAsType(source, R.id.layUserName, "field 'layUserName'", TextInputLayout.class);
    target.edUserName = Utils.findRequiredViewAsType(source, R.id.edUserName, "field 'edUserName'", EditText.class);
    target.layEmail = Utils.findRequiredViewAsType(source, R.id.layEmail, "field 'layEmail'", TextInputLayout.class);
    target.edEmail = Utils.findRequiredViewAsType(source, R.id.edEmail, "field 'edEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvPhone, "field 'tvPhone' and method 'onClickPhone'");
    target.tvPhone = Utils.castView(view, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    viewTvPhone = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap triggers
    // onClickPhone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhone();
      }
    });
    // The OK button is not stored on the target; only this binding keeps it, so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'onBtnOkClick'");
    viewBtnOK = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    frmUserInfo target = this.target;
    // A second call to unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layUserName = null;
    target.edUserName = null;
    target.layEmail = null;
    target.edEmail = null;
    target.tvPhone = null;

    viewTvPhone.setOnClickListener(null);
    viewTvPhone = null;
    viewBtnOK.setOnClickListener(null);
    viewBtnOK = null;
  }
}
