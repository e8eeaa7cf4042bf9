/*
 * Collects a comment for the address held by the settings' address provider. City addresses get
 * their own hint text, and map addresses get a map hint and may go without a comment; other types
 * need text. Done, Enter and the OK button all go through onClickBtnOk. Submitting stores the
 * trimmed comment and pops the back stack to the builder's primary screen. Leaving with Back
 * instead clears a city address from the provider. The keyboard is shown on resume and hidden on
 * pause.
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

import lime.taxi.key.lib.ngui.address.LimeCityAddress;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.saturn.R;

public class frmAddressCommentLime extends AbstractBaseFragment {
    private AddressProvider addressProvider;

    @BindView(R.id.edComment)
    EditText edComment;

    @BindView(R.id.tvInfo)
    TextView tvInfo;

    @BindView(R.id.tvAddress)
    TextView tvAddress;

    public static frmAddressCommentLime create() {
        return new frmAddressCommentLime();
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

        // The two checks run in order, so if an address were both kinds, the map text set second
        // would be the one shown.
        if (addressProvider.getAddress() instanceof LimeCityAddress) {
            tvInfo.setText(R.string.frmaddresscomment_descr_city);
        }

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
        // Whitespace-only input counts as empty.
        if (TextUtils.isEmpty(edComment.getText().toString().trim())) {
            if (addressProvider.getAddress() instanceof MapAddress) {
                MapAddress adr = (MapAddress) addressProvider.getAddress();
                // An empty comment is allowed only for a map address, which is flagged to skip the
                // comment before the empty text is stored.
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
     * Backing out clears a city address from the provider, so it does not stay chosen without a
     * comment. The base class result is returned unchanged.
     */
    @Override
    public boolean isBackHandled() {
        if (addressProvider.getAddress() instanceof LimeCityAddress) {
            addressProvider.setAddress(null);
        }
        return super.isBackHandled();
    }

    /**
     * The hosting activity must be a frmRedirect, or the cast throws ClassCastException.
     */
    private void submitComment() {
        // Update previously filled address
        addressProvider.updateComment(edComment.getText().toString().trim());

        ((frmRedirect) getActivity()).popBackStackTo(addressProvider.getBuilder().primary());
    }
}
