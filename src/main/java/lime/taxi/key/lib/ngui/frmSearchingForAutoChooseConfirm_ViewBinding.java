/*
 * Connects the confirm button of frmSearchingForAutoChooseConfirm to onConfirmClick through a
 * debouncing listener, passing the clicked view. unbind drops the fragment and the listener, and
 * throws if it is called a second time.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public final class frmSearchingForAutoChooseConfirm_ViewBinding implements Unbinder {
  private frmSearchingForAutoChooseConfirm target;

  private View btnConfirmOrderView;

  public frmSearchingForAutoChooseConfirm_ViewBinding(
      final frmSearchingForAutoChooseConfirm target, View source) {
    this.target = target;

    View view;
    // Throws, naming onConfirmClick, if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btnConfirmOrder, "method 'onConfirmClick'");
    btnConfirmOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    btnConfirmOrderView.setOnClickListener(null);
    btnConfirmOrderView = null;
  }
}
