/*
 * Connects the five view fields of frmInviteFriends to their layout views by ID, and clears them
 * again on unbind.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmInviteFriends_ViewBinding implements Unbinder {
  private frmInviteFriends target;

  public frmInviteFriends_ViewBinding(frmInviteFriends target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the ID is absent or the view
    // has a different type, so every one of these views must exist in the layout.
    target.tvInfoInvite = Utils.findRequiredViewAsType(source, R.id.tvInfoInvite, "field 'tvInfoInvite'", TextView.class);
    target.tvPromoCode = Utils.findRequiredViewAsType(source, R.id.tvPromoCode, "field 'tvPromoCode'", TextView.class);
    target.llInviteTitle = Utils.findRequiredViewAsType(source, R.id.llInviteTitle, "field 'llInviteTitle'", LinearLayout.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnInvite = Utils.findRequiredViewAsType(source, R.id.btnInvite, "field 'btnInvite'", Button.class);
  }

  @Override
  public void unbind() {
    frmInviteFriends target = this.target;
    // Unbinding is allowed once; a second call throws. Setting target to null before clearing the
    // fields is what makes a repeat call detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfoInvite = null;
    target.tvPromoCode = null;
    target.llInviteTitle = null;
    target.btnCancel = null;
    target.btnInvite = null;
  }
}
