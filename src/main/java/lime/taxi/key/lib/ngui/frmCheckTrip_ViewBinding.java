/*
 * Binds the trip-check screen's rating, invite and chip views by id, and wires the invite-friends
 * row to the target's onClickInviteFriends. It extends the base binding, so the trip-summary
 * fields are filled first; unbind clears fields in reverse, detaching the click listener before
 * the parent clears its own fields.
 */
package lime.taxi.key.lib.ngui;

import android.support.design.chip.ChipGroup;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmCheckTrip_ViewBinding extends frmCheckTripBase_ViewBinding {
  private frmCheckTrip target;

  /**
   * Kept as a field only so unbind can remove its click listener.
   */
  private View viewInviteFriends;

  public frmCheckTrip_ViewBinding(final frmCheckTrip target, View source) {
    super(target, source);

    this.target = target;

    target.llRating = Utils.findRequiredViewAsType(source, R.id.llRating, "field 'llRating'", LinearLayout.class);
    target.llRatingAndDone = Utils.findRequiredViewAsType(source, R.id.llRatingAndDone, "field 'llRatingAndDone'", LinearLayout.class);
    // Looked up as a plain View with no type check, unlike the other fields.
    target.tvBlackListWarn = Utils.findRequiredView(source, R.id.tvBlackListWarn, "field 'tvBlackListWarn'");
    target.rbVoditel = Utils.findRequiredViewAsType(source, R.id.rbVoditel, "field 'rbVoditel'", RatingBar.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnOK, "field 'btnOK'", Button.class);
    target.tvInfoInvite = Utils.findRequiredViewAsType(source, R.id.tvInfoInvite, "field 'tvInfoInvite'", TextView.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", ImageView.class);
    target.tvChipHint = Utils.findRequiredViewAsType(source, R.id.tvChipHint, "field 'tvChipHint'", TextView.class);
    target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chipGroup, "field 'chipGroup'", ChipGroup.class);
    target.tvRateCaption = Utils.findRequiredViewAsType(source, R.id.tvRateCaption, "field 'tvRateCaption'", TextView.class);
    // The invite row is not stored on the target; it is only needed to attach the click handler.
    viewInviteFriends = Utils.findRequiredView(source, R.id.llInviteFriends, "method 'onClickInviteFriends'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // processed, so a fast double tap calls onClickInviteFriends once.
    viewInviteFriends.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInviteFriends();
      }
    });
  }

  @Override
  public void unbind() {
    frmCheckTrip target = this.target;
    // A second unbind throws since the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRating = null;
    target.llRatingAndDone = null;
    target.tvBlackListWarn = null;
    target.rbVoditel = null;
    target.btnOK = null;
    target.tvInfoInvite = null;
    target.ivGift = null;
    target.tvChipHint = null;
    target.chipGroup = null;
    target.tvRateCaption = null;

    // Removing the listener stops the row from keeping a reference to the screen after unbind.
    viewInviteFriends.setOnClickListener(null);
    viewInviteFriends = null;

    // The base binding clears the trip-summary fields last.
    super.unbind();
  }
}
