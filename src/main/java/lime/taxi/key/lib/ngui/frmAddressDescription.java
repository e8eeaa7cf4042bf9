/*
 * Collects a description for a favorite address whose full name comes in the arguments. Done,
 * Enter and OK all call submitDescription, which rejects blank text and otherwise loads the
 * address history in a background task. When the task finishes, onTaskFinished hands the records
 * to saveIfUnique. That method stores the description as the provider's comment and pops back only
 * if no history record has the same description, compared trimmed and ignoring case. The keyboard
 * is shown on resume and hidden on pause.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.service.task.HistoryLoader;
import lime.taxi.key.lib.utils.AddressUtils;
import lime.taxi.saturn.R;

public class frmAddressDescription extends AbstractBaseFragment {
    private AddressProvider addressProvider;
    private EditText descriptionEdit;

    private String fullName;

    /**
     * The name goes into the arguments bundle under adr_fullname, so it survives fragment
     * recreation.
     */
    public static frmAddressDescription createWithName(String fullName){
        frmAddressDescription fr = new frmAddressDescription();

        Bundle bundle = new Bundle();
        bundle.putString("adr_fullname", fullName);
        fr.setArguments(bundle);
        return fr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frmaddressdescription, container, false);

        Bundle arguments = getArguments();
        // Without the key, fullName stays null and the address line shows nothing.
        if (arguments.containsKey("adr_fullname")) {
            fullName = arguments.getString("adr_fullname");
        }

        descriptionEdit = (EditText) v.findViewById(R.id.edDescription);
        descriptionEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        descriptionEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitDescription();
                    return true;
                }
                return false;
            }
        });

        // Any Enter key event is consumed, including key up, but only key down submits.
        descriptionEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        submitDescription();
                    }
                    return true;
                }
                return false;
            }
        });

        TextView tvAddress = (TextView) v.findViewById(R.id.tvAddress);
        addressProvider = getService().getSettings().getAddressProvider();
        tvAddress.setText(this.fullName);

        v.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDescription();
            }
        });

        return v;
    }

    @Override
    public String getAppName() {
        return getString(R.string.address_favorite);
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard(descriptionEdit);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(descriptionEdit);
    }

    private void submitDescription() {
        // Whitespace-only text is rejected. Only non-blank text starts the history load.
        if (descriptionEdit.getText().toString().trim().equals("")) {
            SnackbarUtils.showLoggedSnackbarText(getView(), getString(R.string.frmfavoriteaddressadd_notdescr));
        } else {
            executeWithProgress(new HistoryLoader());
        }
    }

    @Override
    protected void onTaskFinished(int requestCode, Runnable task) {
        if (task instanceof HistoryLoader) {
            // Uniqueness is checked against the history this task has just loaded.
            saveIfUnique(((HistoryLoader) task).histories);
        }

        super.onTaskFinished(requestCode, task);
    }

    /**
     * Compares the typed description with history descriptions, trimmed and ignoring case, before
     * the typed text is stored.
     */
    private void saveIfUnique(List<HistoryAddressRec> snapshot) {
        boolean uniqueDescription = true;

        for (HistoryAddressRec hh : snapshot) {
            // Records without a description are skipped. Example: typed text " Home " matches a
            // stored "home", so it is rejected.
            if(hh.getDescription() != null && AddressUtils.equalsTrimmedIgnoreCase(descriptionEdit.getText().toString(), hh.getDescription())) {
                uniqueDescription = false;
                break;
            }
        }

        if (uniqueDescription) {
            // Stores the text as typed, surrounding spaces included. Only the comparison trims.
            addressProvider.setComment(descriptionEdit.getText().toString());
        } else {
            SnackbarUtils.showLoggedSnackbarText(getView(), getString(R.string.frmfavoriteaddressadd_notuniquedescr));
            return;
        }

        // Reached only after a save. A duplicate returns early and keeps the screen open.
        this.popBackStack();
    }
}
