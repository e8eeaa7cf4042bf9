/*
 * Connects the btnOK view of a WrongApiVersionActivity to its onOkButtonClick method through a
 * debouncing click listener. unbind removes the listener and drops both references, and a second
 * unbind throws IllegalStateException.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class WrongApiVersionActivity_ViewBinding implements Unbinder {
  private WrongApiVersionActivity target;

  private View btnOkView;

  public WrongApiVersionActivity_ViewBinding(final WrongApiVersionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'onOkButtonClick'");
    btnOkView = view;
    // DebouncingOnClickListener ignores repeated rapid clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
