/*
 * Binds frmInputPromoCode's six views for ButterKnife. The constructor finds each required view by
 * id and casts it to the field's type, and unbind nulls the fields again. It attaches no
 * listeners; the activity sets its own in onCreate.
 */
package lime.taxi.key.lib.ngui;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lime.taxi.saturn.R;

public class frmInputPromoCode_ViewBinding implements Unbinder {
    private frmInputPromoCode target;

    public frmInputPromoCode_ViewBinding(frmInputPromoCode target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the requested
        // class.
        target.edPromoCode = Utils.findRequiredViewAsType(source, R.id.edPromoCode, "field 'edPromoCode'", EditText.class);
        target.layPromoCode = Utils.findRequiredViewAsType(source, R.id.layPromoCode, "field 'layPromoCode'", TextInputLayout.class);
        target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnOK, "field 'btnOK'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.tvRegisterPromoCodeInfo = Utils.findRequiredViewAsType(source, R.id.tvRegisterPromoCodeInfo, "field 'tvRegisterPromoCodeInfo'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        frmInputPromoCode target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edPromoCode = null;
        target.layPromoCode = null;
        target.btnOK = null;
        target.btnCancel = null;
        target.tvRegisterPromoCodeInfo = null;
        target.tvTitle = null;
    }
}
