/*
 * Binds frmErrorChooseCoupon's title and message text views and sends clicks on its two buttons to
 * onBtnOkClick and onBtnContinueClick. Each click goes through a debouncing listener, so rapid
 * repeated taps call the handler once. unbind nulls the two fields, removes both listeners and
 * drops the held views; a second call throws.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public final class frmErrorChooseCoupon_ViewBinding implements Unbinder {
  private frmErrorChooseCoupon target;

  private View viewBtnOk;

  private View viewBtnContinue;

  public frmErrorChooseCoupon_ViewBinding(final frmErrorChooseCoupon target, View source) {
    this.target = target;

    View view;
    // Each required lookup raises an error that names the field or method in its description when
    // the id is missing from source.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'onBtnOkClick'");
    // The button view is kept so that unbind can remove its listener later.
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnContinue, "method 'onBtnContinueClick'");
    viewBtnContinue = view;
    // Continue has its own listener, independent of OK's, and it calls the handler without passing
    // the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
    frmErrorChooseCoupon target = this.target;
    // The first call sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;

    // Removing the listeners stops clicks from reaching the fragment after unbinding.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
  }
}
