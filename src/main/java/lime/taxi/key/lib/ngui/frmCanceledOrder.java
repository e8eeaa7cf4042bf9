/*
 * Shows the cancel reason stored in the current order info and offers a single way out. The OK
 * button and the back key both call setEnabled(false) on the application manager, so either path
 * ends the same way.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import lime.taxi.saturn.R;

public class frmCanceledOrder extends AbstractBaseFragment {

    TextView reasonView;

    TextView commentView;

    public frmCanceledOrder() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmcancelorder, container, false);
        reasonView = (TextView) view.findViewById(R.id.tvReason);
        commentView = (TextView) view.findViewById(R.id.tvComment);
        // The comment view stays hidden; only the reason text is filled in.
        commentView.setVisibility(View.INVISIBLE);
        reasonView.setText(getService().getApplicationManager().getOrderInfo().getCancel_reason());
        ((Button) view.findViewById(R.id.btnOK)).setOnClickListener(v -> onBtnOKClick());
        return view;
    }

    void onBtnOKClick() {
        getService().getApplicationManager().setEnabled(false);
    }

    @Override
    public boolean isBackHandled() {
        // Makes the same setEnabled(false) call as the OK button before returning true.
        getService().getApplicationManager().setEnabled(false);
        return true;
    }

}
