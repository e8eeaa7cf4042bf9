/*
 * Connects frmPrefs to its layout. Seven views are assigned to fields, and three views get click
 * handlers that call the fragment's onClickPrefDistrict, onBtnExitClick and onBtnEditClick. unbind
 * nulls the fields and detaches those handlers so the views no longer call into the fragment.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmPrefs_ViewBinding implements Unbinder {
  private frmPrefs target;

  /**
   * The clickable views are kept here because btnExit and btnEdit have no field in the fragment,
   * and unbind still needs to reach them to remove their listeners.
   */
  private View districtView;
  private View exitButtonView;
  private View editButtonView;

  public frmPrefs_ViewBinding(final frmPrefs target, View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvEmailConfirm = Utils.findRequiredViewAsType(source, R.id.tvEmailConfirm, "field 'tvEmailConfirm'", TextView.class);
    target.llEmailInfo = Utils.findRequiredViewAsType(source, R.id.llEmailInfo, "field 'llEmailInfo'", LinearLayout.class);
    // liPrefDistrict is both a field and a click target. It is found once as a plain View, then
    // cast to ListItemWidget for the field, and the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.liPrefDistrict, "field 'edtDistrict' and method 'onClickPrefDistrict'");
    target.edtDistrict = Utils.castView(view, R.id.liPrefDistrict, "field 'edtDistrict'", ListItemWidget.class);
    districtView = view;
    // DebouncingOnClickListener drops repeated taps that arrive before the next frame, so a quick
    // double tap does not open two district screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrefDistrict();
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnExit, "method 'onBtnExitClick'");
    exitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnExitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "method 'onBtnEditClick'");
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnEditClick();
      }
    });
  }

  @Override
  public void unbind() {
    frmPrefs target = this.target;
    // Unbinding is allowed once; because target is cleared first, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvUserName = null;
    target.tvEmail = null;
    target.tvEmailConfirm = null;
    target.llEmailInfo = null;
    target.edtDistrict = null;
    target.tvVersion = null;

    // Removing the listeners stops taps on views that are still alive from calling into a fragment
    // whose fields are now null.
    districtView.setOnClickListener(null);
    districtView = null;
    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
  }
}
