/*
 * Connects frmCardSetupAdd to its inflated layout for ButterKnife. The constructor looks up the
 * three EditText fields and the Add button, failing if an id is missing or has the wrong type, and
 * sends button clicks to onBtnAddClick through a debouncing listener. unbind undoes all of this,
 * and it works only once.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmCardSetupAdd_ViewBinding implements Unbinder {
  private frmCardSetupAdd target;

  /**
   * Kept so unbind can clear the click listener after the target's btnAdd field has been set to
   * null.
   */
  private View viewBtnAdd;

  public frmCardSetupAdd_ViewBinding(final frmCardSetupAdd target, View source) {
    this.target = target;

    View view;
    target.edCardNum = Utils.findRequiredViewAsType(source, R.id.edCardNum, "field 'edCardNum'", EditText.class);
    target.edExpDate = Utils.findRequiredViewAsType(source, R.id.edExpDate, "field 'edExpDate'", EditText.class);
    target.edCVV = Utils.findRequiredViewAsType(source, R.id.edCVV, "field 'edCVV'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onBtnAddClick'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    frmCardSetupAdd target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edCardNum = null;
    target.edExpDate = null;
    target.edCVV = null;
    target.btnAdd = null;

    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
  }
}
