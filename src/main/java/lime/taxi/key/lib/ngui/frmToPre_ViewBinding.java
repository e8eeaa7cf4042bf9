/*
 * Binds frmToPre's views and clicks. The constructor finds each required view in the inflated
 * layout and assigns tabs, liWithoutAddr and pager to the fragment. It also attaches debouncing
 * click listeners that call withoutAddress, chooseOnMap and gotoManualAddress. unbind undoes this
 * by nulling the fragment's fields and detaching the listeners; a second call throws.
 */
package lime.taxi.key.lib.ngui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmToPre_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a binding that has already been released is detected.
   */
  private frmToPre target;

  /**
   * These view references are kept only so unbind can remove their click listeners; liChooseOnMap
   * and flSearch have no field in the fragment.
   */
  private View viewLiWithoutAddr;

  private View viewLiChooseOnMap;

  private View viewFlSearch;

  public frmToPre_ViewBinding(final frmToPre target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field or method when the id is absent from
    // the layout.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.liWithoutAddr, "field 'liWithoutAddr' and method 'withoutAddress'");
    target.liWithoutAddr = view;
    viewLiWithoutAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.withoutAddress();
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.liChooseOnMap, "method 'chooseOnMap'");
    viewLiChooseOnMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseOnMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.flSearch, "method 'gotoManualAddress'");
    viewFlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoManualAddress();
      }
    });
  }

  @Override
  public void unbind() {
    frmToPre target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.liWithoutAddr = null;
    target.pager = null;

    viewLiWithoutAddr.setOnClickListener(null);
    viewLiWithoutAddr = null;
    viewLiChooseOnMap.setOnClickListener(null);
    viewLiChooseOnMap = null;
    viewFlSearch.setOnClickListener(null);
    viewFlSearch = null;
  }
}
