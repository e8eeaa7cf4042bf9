/*
 * Connects the views of the layout to the fields of frmChooseOnMap and routes the current-location
 * and OK buttons to its click methods through debouncing click listeners. Construction fails if
 * any required view is missing or has the wrong type. unbind reverses this by clearing the fields
 * and listeners.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mapbox.mapboxsdk.maps.MapView;

import lime.taxi.saturn.R;

public class frmChooseOnMap_ViewBinding implements Unbinder {
  private frmChooseOnMap target;

  private View okView;

  private View currentLocationView;

  public frmChooseOnMap_ViewBinding(final frmChooseOnMap target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tvFirstLine = Utils.findRequiredViewAsType(source, R.id.tvFirstLine, "field 'tvFirstLine'", TextView.class);
    target.tvSecondLine = Utils.findRequiredViewAsType(source, R.id.tvSecondLine, "field 'tvSecondLine'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivCurrent = Utils.findRequiredViewAsType(source, R.id.ivCurrent, "field 'ivCurrent'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fbCurrentLocation, "method 'onCurrentLocationClick'");
    currentLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCurrentLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'onOkClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    frmChooseOnMap target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.tvFirstLine = null;
    target.tvSecondLine = null;
    target.ivIcon = null;
    target.ivCurrent = null;

    // Removing the listeners drops the target references held by the anonymous listeners.
    currentLocationView.setOnClickListener(null);
    currentLocationView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
