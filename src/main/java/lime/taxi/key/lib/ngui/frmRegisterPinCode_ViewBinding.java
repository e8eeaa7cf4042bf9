package lime.taxi.key.lib.ngui;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

/**
 * Binds the eight views of frmRegisterPinCode from the inflated layout and wires the recall and
 * resend buttons to onBtnRecallClick and onBtnResendClick. btnOK is only assigned here; the
 * fragment sets its click handling itself. unbind clears all eight fields and both listeners, and
 * a second unbind throws IllegalStateException.
 */
public class frmRegisterPinCode_ViewBinding implements Unbinder {
  private frmRegisterPinCode target;

  private View btnRecallView;

  private View btnResendView;

  public frmRegisterPinCode_ViewBinding(final frmRegisterPinCode target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type, and the message names the field.
    target.edPinCode = Utils.findRequiredViewAsType(source, R.id.edPinCode, "field 'edPinCode'", EditText.class);
    target.layPinCode = Utils.findRequiredViewAsType(source, R.id.layPinCode, "field 'layPinCode'", TextInputLayout.class);
    target.tvInfo1 = Utils.findRequiredViewAsType(source, R.id.tvInfo1, "field 'tvInfo1'", TextView.class);
    target.card2 = Utils.findRequiredView(source, R.id.card_view2, "field 'card2'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnOK, "field 'btnOK'", Button.class);
    view = Utils.findRequiredView(source, R.id.btnRecall, "field 'btnRecall' and method 'onBtnRecallClick'");
    target.btnRecall = Utils.castView(view, R.id.btnRecall, "field 'btnRecall'", Button.class);
    btnRecallView = view;
    // Debouncing drops a second tap that arrives before the first has been handled, so a quick
    // double tap dials or resends only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnRecallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnResend, "field 'btnResend' and method 'onBtnResendClick'");
    target.btnResend = Utils.castView(view, R.id.btnResend, "field 'btnResend'", Button.class);
    btnResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnResendClick();
      }
    });
  }

  @Override
  public void unbind() {
    frmRegisterPinCode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPinCode = null;
    target.layPinCode = null;
    target.tvInfo1 = null;
    target.card2 = null;
    target.tvTime = null;
    target.btnOK = null;
    target.btnRecall = null;
    target.btnResend = null;

    // The listeners are removed through the saved views, because the button fields were already
    // nulled above.
    btnRecallView.setOnClickListener(null);
    btnRecallView = null;
    btnResendView.setOnClickListener(null);
    btnResendView = null;
  }
}
