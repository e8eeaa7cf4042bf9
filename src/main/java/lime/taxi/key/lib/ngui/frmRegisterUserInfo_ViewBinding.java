/*
 * Connects the four annotated input views of frmRegisterUserInfo to its fields, found under the
 * given root view. It also sends clicks on the OK button through a debouncing listener to
 * onBtnOkClick. unbind undoes both and can run only once.
 */
package lime.taxi.key.lib.ngui;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmRegisterUserInfo_ViewBinding implements Unbinder {
  private frmRegisterUserInfo target;

  private View btnOkView;

  public frmRegisterUserInfo_ViewBinding(final frmRegisterUserInfo target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the layout lacks the id or the view has
    // another type.
    target.layUserName = Utils.findRequiredViewAsType(source, R.id.layUserName, "field 'layUserName'", TextInputLayout.class);
    target.edUserName = Utils.findRequiredViewAsType(source, R.id.edUserName, "field 'edUserName'", EditText.class);
    target.layEmail = Utils.findRequiredViewAsType(source, R.id.layEmail, "field 'layEmail'", TextInputLayout.class);
    target.edEmail = Utils.findRequiredViewAsType(source, R.id.edEmail, "field 'edEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'onBtnOkClick'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    frmRegisterUserInfo target = this.target;
    // The target is read and cleared first, so a second unbind fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layUserName = null;
    target.edUserName = null;
    target.layEmail = null;
    target.edEmail = null;

    // Removing the listener stops the button from keeping a reference to the fragment.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
