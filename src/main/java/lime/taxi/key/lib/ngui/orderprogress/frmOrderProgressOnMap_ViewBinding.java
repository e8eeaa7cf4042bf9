/*
 * Binds two views and one click handler of a frmOrderProgressOnMap and undoes them on unbind. The
 * tips button is kept in its own field because unbind must remove its listener. The other two
 * views are stored only in the target.
 */
package lime.taxi.key.lib.ngui.orderprogress;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmOrderProgressOnMap_ViewBinding implements Unbinder {
  private frmOrderProgressOnMap target;

  private View btnTipsView;

  public frmOrderProgressOnMap_ViewBinding(final frmOrderProgressOnMap target, View source) {
    this.target = target;

    View view;
    target.llBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'llBottomSheet'", LinearLayout.class);
    target.ivAuto = Utils.findRequiredViewAsType(source, R.id.ivAuto, "field 'ivAuto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnTips, "method 'onClickBtnTips'");
    btnTipsView = view;
    // Clicks go through ButterKnife's debouncing listener, which drops a tap that comes too soon
    // after the last one. It passes the clicked view to the target's onClickBtnTips.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnTips(p0);
      }
    });
  }

  @Override
  public void unbind() {
    frmOrderProgressOnMap target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBottomSheet = null;
    target.ivAuto = null;

    // Removing the listener also drops the anonymous class's captured reference to the target.
    btnTipsView.setOnClickListener(null);
    btnTipsView = null;
  }
}
