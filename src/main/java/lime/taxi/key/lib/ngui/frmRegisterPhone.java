/*
 * Lets the user pick a country and type a phone number, then hands the number in E.164 form to the
 * host activity through ICallback. The country list is built from the configured ISO codes,
 * keeping only those libphonenumber supports, and is sorted by display name for the spinner. When
 * the view is created, the stored registration phone decides which country is preselected, with
 * the SIM country and then the locale as fallbacks. A text watcher reformats every edit and keeps
 * the selected country's dial code as the prefix of the text. Choosing a country replaces the text
 * with that dial code unless the typed number already belongs to that country.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import lime.taxi.key.lib.utils.PhoneNumbers;
import lime.taxi.saturn.R;

/**
 * Registration screen that requests phone number from the user.
 *
 */
public class frmRegisterPhone extends AbstractBaseFragment {

    //==========================================================================================
    //    Activity/fragment interaction interface
    //==========================================================================================

    public interface ICallback {
        void onPhoneSubmitted(String internationalPhoneNumber);
    }

    ICallback emptyCallback = new ICallback() {
        @Override
        public void onPhoneSubmitted(String internationalPhoneNumber) {
        }
    };

    ICallback callback = emptyCallback;

    /**
     * One spinner row: the ISO region code as given by the config, the localized country name, and
     * the dial code with a leading plus, such as "+7" for RU.
     */
    static class CountryListItem {
        public CountryListItem(String isoCode, String countryName, String dialCode) {
            this.isoCode = isoCode;
            this.countryName = countryName;
            this.dialCode = dialCode;
        }

        public String isoCode;
        public String countryName;
        public String dialCode;
    }

    @BindView(R.id.edPhone)
    EditText edPhone;

    @BindView(R.id.spCountry)
    Spinner spCountry;

    private PhoneNumberUtil phoneUtils = PhoneNumberUtil.getInstance();

    private List<CountryListItem> countries = new ArrayList<CountryListItem>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ICallback; any other host makes this cast throw
        // ClassCastException.
        callback = (ICallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = emptyCallback;
    }

    //==========================================================================================
    //    Initialization and layout
    //==========================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmregister_phone, container, false);
        ButterKnife.bind(this, view);

        // Pressing the keyboard's Go action submits the same way the OK button does.
        edPhone.setImeOptions(EditorInfo.IME_ACTION_GO);
        edPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    phoneEntered();
                    return true;
                }
                return false;
            }
        });

        edPhone.addTextChangedListener(phoneWatcher);


        // Countries must be loaded first, because selectCountryByIso searches the countries list
        // that loadCountries fills.
        loadCountries();

        String defaultPhone = getService().getApplicationManager().registrationState.getRegistrationData().getPhoneNumber();
        String defaultReigion = detectDefaultCountry(defaultPhone);
        selectCountryByIso(defaultReigion);
        // Setting the text runs phoneWatcher, which reformats it; if the result does not start
        // with the selected dial code, it is replaced by that code.
        edPhone.setText(defaultPhone);

        return view;
    }

    /**
     * Keeps the config order and only exact, case-sensitive matches. The whole supported set is
     * scanned for each config code, so a code listed twice in the config appears twice in the
     * result. For example, a config of RU, KZ and a code libphonenumber does not know gives RU,
     * KZ.
     */
    private List<String> filterSupportedCountries(List<String> codesFromConfig) {
        List<String> result = new ArrayList<String>();
        for (String code : codesFromConfig) {
            for (String phoneCode : phoneUtils.getSupportedRegions()) {
                if (code.equals(phoneCode)) {
                    result.add(code);
                }
            }
        }
        return result;
    }

    private void loadCountries() {
        countries.clear();
        List<String> codesFromConfig = getService().getSettings().getCurrentConfig().getCountryISOList();
        List<String> supportedCodes = filterSupportedCountries(codesFromConfig);

        String language = Locale.getDefault().getLanguage();
        for (String regionCode : supportedCodes) {
            // A region that throws anywhere in this block is skipped without a message and never
            // appears in the spinner.
            try {
                Locale loc = new Locale(language, regionCode);
                // The name is given in the default locale's display language, for example
                // "Germany" for DE under English.
                String countryName = loc.getDisplayCountry();
                String dialCode = "+" + phoneUtils.getCountryCodeForRegion(regionCode);
                CountryListItem item = new CountryListItem(regionCode, countryName, dialCode);
                countries.add(item);
            } catch (Exception e) {
            }

        }

        // Sorts with plain String.compareTo on the names, which is case-sensitive and ignores
        // locale collation.
        Collections.sort(countries, new Comparator() {
            public int compare(Object o1, Object o2) {
                CountryListItem item1 = (CountryListItem) o1;
                CountryListItem item2 = (CountryListItem) o2;
                return item1.countryName.compareTo(item2.countryName);
            }
        });


        // BaseAdapter's getDropDownView falls back to getView, so the closed spinner and its
        // dropdown both show rows like "Russia (+7)".
        BaseAdapter adapter = new BaseAdapter() {
            public int getCount() {
                return countries.size();
            }

            public Object getItem(int position) {
                return getCountryItem(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public CountryListItem getCountryItem(int position) {
                return countries.get(position);
            }

            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    // A recycled row view is reused as it is, and only its text is reset below.
                    view = getLayoutInflater().inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
                }
                TextView item_text = (TextView) view.findViewById(android.R.id.text1);
                CountryListItem item = getCountryItem(position);
                item_text.setText(String.format("%s (%s)", item.countryName, item.dialCode));
                return view;
            }
        };

        spCountry.setAdapter(adapter);
    }

    /**
     * Tries three sources in order: the region of the stored phone, the SIM country and the
     * default locale's country. The first non-null result is then matched against the supported
     * config codes.
     */
    private String detectDefaultCountry(String defaultPhone) {
        String defaultCountry = getRegionCode(defaultPhone);
        if (defaultCountry == null) {
            TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(
                    Context.TELEPHONY_SERVICE);
            if (manager != null) {
                defaultCountry = manager.getSimCountryIso();
            }
        }
        if (defaultCountry == null) {
            defaultCountry = Locale.getDefault().getCountry();
        }

        // When no supported code matches, the first supported code in config order is returned, so
        // the config must hold at least one supported code.
        List<String> codesFromConfig = getService().getSettings().getCurrentConfig().getCountryISOList();
        List<String> supportedCodes = filterSupportedCountries(codesFromConfig);
        for (String code : supportedCodes) {
            // Upper-casing lets a lowercase ISO code such as "kz" from the SIM match the config's
            // "KZ".
            if (defaultCountry.toUpperCase().equals(code)) {
                return code;
            }
        }
        // Default country is not in the supported list. Select first available.
        return supportedCodes.get(0);

    }


    /**
     * Returns null for empty input, for unparseable text, or for a number whose region
     * libphonenumber cannot tell. A number without a leading plus is read as local to the default
     * locale's country, while one starting with a plus is resolved by its own country code.
     */
    private String getRegionCode(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        try {
            Phonenumber.PhoneNumber numberProto = phoneUtils.parse(phone, Locale.getDefault().getCountry());
            return phoneUtils.getRegionCodeForNumber(numberProto);
        } catch (NumberParseException e) {
            return null;
        }
    }

    /**
     * Matches ignoring case; a null or unknown code leaves the spinner selection as it was.
     */
    private void selectCountryByIso(String country) {
        if (country == null) {
            return;
        }
        for (int i = 0; i < countries.size(); i++) {
            if (country.equalsIgnoreCase(countries.get(i).isoCode)) {
                spCountry.setSelection(i);
                return;
            }
        }
    }

    /**
     * Returns null when the adapter is empty and nothing is selected.
     */
    private CountryListItem getSelectedCountry() {
        return (CountryListItem) spCountry.getSelectedItem();
    }

    @OnItemSelected(R.id.spCountry)
    void onCountryClick(int position) {
        syncPhoneWithCountry();
    }

    /**
     * Keeps the text when it already parses to a number of the chosen region. Otherwise, for
     * example with a German number typed and France picked, the text becomes "+33" alone and the
     * cursor moves to its end.
     */
    private void syncPhoneWithCountry() {
        String phoneRegionCode = getRegionCode(edPhone.getText().toString());
        CountryListItem item = getSelectedCountry();
        String selectedRegionCode = item.isoCode;

        if (phoneRegionCode != null && selectedRegionCode.equals(phoneRegionCode)) {
            return;
        }

        String newText = item.dialCode;
        edPhone.setText(newText);
        edPhone.setSelection(edPhone.getText().length());
    }

    private TextWatcher phoneWatcher = new TextWatcher() {

        // Holds the text as it was before the current edit, so afterTextChanged can undo a
        // keystroke.
        private String previousText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String newText = s.toString();

            // Only growth counts as typing, so deletions and same-length replacements are never
            // undone.
            boolean newDigitTyped = newText.length() > previousText.length();

            // A keystroke that turns a valid number into an invalid one, such as an extra digit
            // after a complete number, is rejected by restoring the earlier text.
            if (newDigitTyped && PhoneNumbers.isValidPhone(previousText) && !PhoneNumbers.isValidPhone(newText)) {
                newText = previousText;
            }

            newText = PhoneNumbers.formatPartial(newText);

            CountryListItem item = getSelectedCountry();
            // If the result no longer begins with the selected dial code, for example after the
            // plus is deleted, the whole text is reset to that dial code alone.
            if (item != null && !newText.startsWith(item.dialCode)) {
                newText = item.dialCode;
            }

            // Replacing the Editable calls this watcher again. The replace only happens when the
            // text differs, so the nested calls stop once a pass leaves the text unchanged.
            if (!TextUtils.equals(s, newText)) {
                s.replace(0, s.length(), newText);
            }
        }
    };

    //==========================================================================================
    //    Button Click Handlers
    //==========================================================================================

    @OnClick(R.id.btnOK)
    void phoneEntered() {
        // isValidPhone or formatE164 may throw NumberParseException; that case falls through to
        // the error dialog below, the same as an invalid number.
        try {
            String normalizedPhone = edPhone.getText().toString();
            if (PhoneNumbers.isValidPhone(normalizedPhone)) {
                String phoneNumber = PhoneNumbers.formatE164(normalizedPhone);
                hideKeyboard(edPhone);
                // The activity receives the E.164 form, not the formatted text shown in the field.
                callback.onPhoneSubmitted(phoneNumber);
                return;
            }
        } catch (NumberParseException e) {
        }
        // The dialog only informs the user: its OK button has no listener, and the entered text
        // stays in the field for correction.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_error_title)
                .setMessage(R.string.frmregister_phone_incorrectphonenumber)
                .setPositiveButton(R.string.app_ok, null);
        builder.show();
    }

    //==========================================================================================
    //    Activity Life Cycle
    //==========================================================================================

    @Override
    public void onResume() {
        // Posted to the field with a 100 ms delay rather than run inline, so the keyboard request
        // is made after onResume has returned.
        edPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(edPhone);
            }
        }, 100);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is closed whenever the fragment leaves the foreground, such as when the
        // next registration screen replaces it.
        hideKeyboard(edPhone);
    }
}
