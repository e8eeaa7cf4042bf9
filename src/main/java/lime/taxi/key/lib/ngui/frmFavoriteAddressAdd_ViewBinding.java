/*
 * Connects frmFavoriteAddressAdd to its inflated layout. The constructor looks up each id in the
 * source view and fills the list, pager and tab fields. It sends item taps on both lists to
 * onAddressItemClick, and clicks on the search and map views to gotoManualAddress and chooseOnMap.
 * Views that carry listeners are kept so unbind can detach them, and unbind may run only once.
 */
package lime.taxi.key.lib.ngui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmFavoriteAddressAdd_ViewBinding implements Unbinder {
  private frmFavoriteAddressAdd target;

  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  private View nearestAddressListView;
  private View historyAddressListView;
  private View searchView;
  private View chooseOnMapView;

  public frmFavoriteAddressAdd_ViewBinding(final frmFavoriteAddressAdd target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is missing from
    // the layout, so every id here must exist in it.
    view = Utils.findRequiredView(source, R.id.nearestAddressList, "field 'lvNearestAddresses' and method 'onAddressItemClick'");
    target.lvNearestAddresses = Utils.castView(view, R.id.nearestAddressList, "field 'lvNearestAddresses'", ListView.class);
    nearestAddressListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onAddressItemClick(parent, itemView, position, id);
      }
    });
    view = Utils.findRequiredView(source, R.id.historyAddressList, "field 'lvHistoryAddresses' and method 'onAddressItemClick'");
    target.lvHistoryAddresses = Utils.castView(view, R.id.historyAddressList, "field 'lvHistoryAddresses'", ListView.class);
    historyAddressListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onAddressItemClick(parent, itemView, position, id);
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.flSearch, "method 'gotoManualAddress'");
    searchView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap does
    // not open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoManualAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.liChooseOnMap, "method 'chooseOnMap'");
    chooseOnMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseOnMap();
      }
    });
  }

  @Override
  public void unbind() {
    frmFavoriteAddressAdd target = this.target;
    // target is cleared first, so a second unbind throws instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvNearestAddresses = null;
    target.lvHistoryAddresses = null;
    target.pager = null;
    target.tabs = null;

    ((AdapterView<?>) nearestAddressListView).setOnItemClickListener(null);
    // With the listeners removed, taps on these views no longer call into a fragment whose views
    // have been released.
    nearestAddressListView = null;
    ((AdapterView<?>) historyAddressListView).setOnItemClickListener(null);
    historyAddressListView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    chooseOnMapView.setOnClickListener(null);
    chooseOnMapView = null;
  }
}
