package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

/**
 * Binds frmRegisterPhone's phone field and country spinner from the inflated layout. It routes
 * spinner selection to onCountryClick and OK button clicks to phoneEntered. unbind removes these
 * listeners and nulls the fields, and a second call throws IllegalStateException.
 */
public class frmRegisterPhone_ViewBinding implements Unbinder {
  private frmRegisterPhone target;

  private View spCountryView;

  private View btnOKView;

  public frmRegisterPhone_ViewBinding(final frmRegisterPhone target, View source) {
    this.target = target;

    View view;
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
    // The spinner view is kept so unbind can remove its selection listener. onNothingSelected is
    // ignored, so losing the selection leaves the phone text alone.
    view = Utils.findRequiredView(source, R.id.spCountry, "field 'spCountry' and method 'onCountryClick'");
    target.spCountry = Utils.castView(view, R.id.spCountry, "field 'spCountry'", Spinner.class);
    spCountryView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onCountryClick(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'phoneEntered'");
    btnOKView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so one quick double tap submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.phoneEntered();
      }
    });
  }

  @Override
  public void unbind() {
    frmRegisterPhone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPhone = null;
    target.spCountry = null;

    ((AdapterView<?>) spCountryView).setOnItemSelectedListener(null);
    spCountryView = null;

    btnOKView.setOnClickListener(null);
    btnOKView = null;
  }
}
