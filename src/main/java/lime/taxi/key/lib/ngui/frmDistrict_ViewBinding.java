/*
 * Binds frmDistrict's radio group field and sends clicks on the OK button to onOkButtonClick
 * through a debouncing listener. unbind clears the field and removes the listener; it may run only
 * once.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmDistrict_ViewBinding implements Unbinder {
  private frmDistrict target;

  private View viewBtnOk;

  public frmDistrict_ViewBinding(final frmDistrict target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is absent from
    // source.
    target.rgDistrict = Utils.findRequiredViewAsType(source, R.id.rgDistrict, "field 'rgDistrict'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'onOkButtonClick'");
    viewBtnOk = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap calls
    // onOkButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkButtonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    frmDistrict target = this.target;
    // A second unbind fails here, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgDistrict = null;

    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
