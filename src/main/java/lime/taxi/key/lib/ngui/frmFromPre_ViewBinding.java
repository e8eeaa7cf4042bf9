/*
 * Binds frmFromPre's views for ButterKnife. The constructor looks up each required view by id,
 * assigns the three list fields, the pager and the tabs, and wires item clicks on all three lists
 * to onAddressItemClick and clicks on flSearch and liChooseOnMap to gotoManualAddress and
 * chooseOnMap. The found views are kept so unbind can detach those listeners and null the target's
 * fields, after which the binding cannot be used again.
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

public class frmFromPre_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; unbind nulls it, and that null is how a second call is detected.
     */
    private frmFromPre target;

    private View viewSearch;
    private View viewChooseOnMap;
    private View viewNearest;
    private View viewHistory;
    private View viewFavorite;

    public frmFromPre_ViewBinding(final frmFromPre target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the message names the field and
        // method that need it.
        view = Utils.findRequiredView(source, R.id.nearestAddressList, "field 'lvNearestAddresses' and method 'onAddressItemClick'");
        target.lvNearestAddresses = Utils.castView(view, R.id.nearestAddressList, "field 'lvNearestAddresses'", ListView.class);
        viewNearest = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onAddressItemClick(parent, itemView, position, id);
            }
        });
        view = Utils.findRequiredView(source, R.id.historyAddressList, "field 'lvHistoryAddresses' and method 'onAddressItemClick'");
        target.lvHistoryAddresses = Utils.castView(view, R.id.historyAddressList, "field 'lvHistoryAddresses'", ListView.class);
        viewHistory = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onAddressItemClick(parent, itemView, position, id);
            }
        });
        view = Utils.findRequiredView(source, R.id.favoriteAddressList, "field 'lvFavoriteAddresses' and method 'onAddressItemClick'");
        target.lvFavoriteAddresses = Utils.castView(view, R.id.favoriteAddressList, "field 'lvFavoriteAddresses'", ListView.class);
        viewFavorite = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onAddressItemClick(parent, itemView, position, id);
            }
        });
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.flSearch, "method 'gotoManualAddress'");
        viewSearch = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double
        // tap opens one fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.gotoManualAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.liChooseOnMap, "method 'chooseOnMap'");
        viewChooseOnMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.chooseOnMap();
            }
        });
    }

    @Override
    public void unbind() {
        frmFromPre target = this.target;
        // A second unbind throws here instead of failing on the already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvNearestAddresses = null;
        target.lvHistoryAddresses = null;
        target.lvFavoriteAddresses = null;
        target.pager = null;
        target.tabs = null;

        ((AdapterView<?>)viewNearest).setOnItemClickListener(null);
        viewNearest = null;
        ((AdapterView<?>)viewHistory).setOnItemClickListener(null);
        viewHistory = null;
        ((AdapterView<?>)viewFavorite).setOnItemClickListener(null);
        viewFavorite = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewChooseOnMap.setOnClickListener(null);
        viewChooseOnMap = null;
    }
}
