/*
 * Connects frmFavoriteAddress to its layout: it fills the favourites list and empty-text fields,
 * sends list item taps to onAddressItemClick and add-button clicks to onAddClick, and keeps the
 * two listener-carrying views so unbind can detach them once.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmFavoriteAddress_ViewBinding implements Unbinder {
  private frmFavoriteAddress target;

  /**
   * Saved only so unbind can take the item listener off this list.
   */
  private View favoriteAddressListView;

  private View addButtonView;

  public frmFavoriteAddress_ViewBinding(final frmFavoriteAddress target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.favoriteAddressList, "field 'lvFavoriteAddresses' and method 'onAddressItemClick'");
    target.lvFavoriteAddresses = Utils.castView(view, R.id.favoriteAddressList, "field 'lvFavoriteAddresses'", ListView.class);
    favoriteAddressListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onAddressItemClick(parent, itemView, position, id);
      }
    });
    // tvEmpty gets no listener, so it needs no saved view, only a field reset in unbind.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onAddClick'");
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    frmFavoriteAddress target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvFavoriteAddresses = null;
    target.tvEmpty = null;

    ((AdapterView<?>) favoriteAddressListView).setOnItemClickListener(null);
    favoriteAddressListView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
