/*
 * Wires BonusBarController to its layout. The constructor looks up each view under source, stores
 * it in the controller's field, and routes clicks on llBonus to onBonusClick through a debouncing
 * listener. unbind undoes both steps, and after that the binding object is spent.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class BonusBarController_ViewBinding implements Unbinder {
  private BonusBarController target;

  private View llBonusView;

  public BonusBarController_ViewBinding(final BonusBarController target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, and the quoted text names the field in that
    // error.
    target.bar = Utils.findRequiredView(source, R.id.bar, "field 'bar'");
    view = Utils.findRequiredView(source, R.id.llBonus, "field 'llBonus' and method 'onBonusClick'");
    target.llBonus = view;
    llBonusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBonusClick();
      }
    });
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tvBonus, "field 'tvBonus'", TextView.class);
    target.ivBonusIcon = Utils.findRequiredViewAsType(source, R.id.ivBonusIcon, "field 'ivBonusIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    BonusBarController target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.llBonus = null;
    target.tvBonus = null;
    target.ivBonusIcon = null;

    // The anonymous listener captures target, so removing it lets the view stop holding the
    // controller.
    llBonusView.setOnClickListener(null);
    llBonusView = null;
  }
}
