/*
 * Asks for a comment on the address held by the settings' address provider and shows that address
 * above an edit box. The Done action, the Enter key and the OK button all go through onClickBtnOk.
 * An empty comment is accepted only for a map address, which is then marked to skip the comment;
 * other address types need text. On submit, the trimmed comment is stored on the provider and the
 * activity's back stack is popped to the builder's primary entry. The keyboard is shown on resume
 * and hidden on pause.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.saturn.R;

public class frmAddressCommentCustom extends AbstractBaseFragment {
    /**
     * Read from settings in onCreateView. onClickBtnOk and submitComment expect it to be set by
     * then.
     */
    private AddressProvider addressProvider;

    @BindView(R.id.edComment)
    EditText edComment;

    @BindView(R.id.tvInfo)
    TextView tvInfo;

    @BindView(R.id.tvAddress)
    TextView tvAddress;

    public static frmAddressCommentCustom create() {
        return new frmAddressCommentCustom();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frmaddresscomment, container, false);
        ButterKnife.bind(this, v);

        edComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Done submits like the OK button. Other editor actions fall through to the default
        // handling.
        edComment.setOnEditorActionListener((v1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onClickBtnOk();
                return true;
            }
            return false;
        });

        // Any Enter key event is consumed, including key up, but only key down submits.
        edComment.setOnKeyListener((v23, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    onClickBtnOk();
                }
                return true;
            }
            return false;
        });
        addressProvider = getService().getSettings().getAddressProvider();
        tvAddress.setText(addressProvider.getAddress().display().fullText());

        if (addressProvider.getAddress() instanceof MapAddress) {
            // Additional description for address on map
            tvInfo.setText(R.string.frmaddresscomment_descr_map_adr);
        }

        return v;
    }

    @Override
    public String getAppName() {
        return getService().getSettings().getAddressProvider().getBuilder().secondary();
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard(edComment);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(edComment);
    }

    @OnClick(R.id.btnOK)
    public void onClickBtnOk() {
        // Whitespace-only input, such as three spaces, counts as empty.
        if (TextUtils.isEmpty(edComment.getText().toString().trim())) {
            if (addressProvider.getAddress() instanceof MapAddress) {
                MapAddress adr = (MapAddress) addressProvider.getAddress();
                // A map address may go without a comment. The flag records that choice before the
                // empty comment is stored.
                adr.setSkipComment(true);
                submitComment();
            } else {
                SnackbarUtils.showSnackbarRes(getView(), R.string.addr_need_comment);
            }
        } else {
            submitComment();
        }
    }

    /**
     * Stores the trimmed text, which is empty for a skipped map comment, then returns to the
     * screen named by the builder's primary value. The hosting activity must be a frmRedirect, or
     * the cast throws ClassCastException.
     */
    private void submitComment() {
        // Update previously filled address
        addressProvider.updateComment(edComment.getText().toString().trim());

        ((frmRedirect) getActivity()).popBackStackTo(addressProvider.getBuilder().primary());
    }
}
