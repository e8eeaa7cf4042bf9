/*
 * Connects frmFromMap to its layout: it fills the map, text and image fields and attaches click
 * handlers. The address row calls onLiAddressClick, the current-location button
 * onCurrentLocationClick, OK onOkClick, and fbSearch onFbCurrentLocationClick. The four clickable
 * views are saved so unbind can remove their listeners, after it clears the fragment's fields.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mapbox.mapboxsdk.maps.MapView;

import lime.taxi.saturn.R;

public class frmFromMap_ViewBinding implements Unbinder {
  private frmFromMap target;

  /**
   * Each saved view carries one click listener set below, and each is released in unbind.
   */
  private View addressView;
  private View currentLocationView;
  private View okButtonView;
  private View searchView;

  public frmFromMap_ViewBinding(final frmFromMap target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is of
    // another type.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tvFirstLine = Utils.findRequiredViewAsType(source, R.id.tvFirstLine, "field 'tvFirstLine'", TextView.class);
    target.tvSecondLine = Utils.findRequiredViewAsType(source, R.id.tvSecondLine, "field 'tvSecondLine'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivCurrent = Utils.findRequiredViewAsType(source, R.id.ivCurrent, "field 'ivCurrent'", ImageView.class);
    // llAddress is both a field and a click target, so it is looked up once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.llAddress, "field 'llAddress' and method 'onLiAddressClick'");
    target.llAddress = Utils.castView(view, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLiAddressClick();
      }
    });
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fbCurrentLocation, "method 'onCurrentLocationClick'");
    currentLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCurrentLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'onOkClick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOkClick();
      }
    });
    // The fbSearch view is wired to onFbCurrentLocationClick, and a debouncing listener drops
    // rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.fbSearch, "method 'onFbCurrentLocationClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFbCurrentLocationClick();
      }
    });
  }

  @Override
  public void unbind() {
    frmFromMap target = this.target;
    // Nulling target first makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.tvFirstLine = null;
    target.tvSecondLine = null;
    target.ivIcon = null;
    target.ivCurrent = null;
    target.llAddress = null;
    target.ivEdit = null;

    // Removing the listeners stops late clicks from calling into a fragment whose view fields are
    // now null.
    addressView.setOnClickListener(null);
    addressView = null;
    currentLocationView.setOnClickListener(null);
    currentLocationView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
