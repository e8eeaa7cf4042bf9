/*
 * Signs in through the app's own screens against the stub server. One test checks that a new user
 * reaches the redirect screen with an order being composed. The other enters a number that is too
 * short and then a wrong PIN, and checks that each is refused with its message while the screen
 * stays the same.
 */
package lime.taxi.key.lib;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.ngui.frmRegisterPhone;
import lime.taxi.key.lib.ngui.frmRegisterPinCode;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.state.NewOrderComposingState;
import lime.taxi.saturn.R;
import lime.taxi.stub.server.TaxiServer;

import static org.junit.Assert.assertTrue;

/** Sign-in by phone and PIN; a bad phone number and a wrong PIN are refused. */
@RunWith(AppTestRunner.class)
public class SignInTest {

    @Test
    public void newUserSignsIn() throws Exception {
        Activity a = AppDriver.acceptAgreement(AppDriver.signIn("9110000002"));
        assertTrue(AppDriver.describe(a), a instanceof frmRedirect);
        assertTrue(AppDriver.describe(a), SessionController.getInstance().getApplicationManager().getCurrentState() instanceof NewOrderComposingState);
    }

    @Test
    public void badPhoneAndWrongPinAreRefused() throws Exception {
        AppDriver.server();
        Activity a = AppDriver.run(AppDriver.launch());
        AppDriver.check(a, R.id.rgDistrict, "Центральный");
        a = AppDriver.acceptAgreement(AppDriver.click(a, R.id.btnOK));
        EditText phone = AppDriver.view(a, R.id.edPhone);
        // The phone field comes pre-filled with a prefix. Appending only "12" to it makes a number
        // the app must refuse.
        String code = phone.getText().toString();
        phone.setText(code + "12");
        a = AppDriver.click(a, R.id.btnOK);
        assertTrue(AppDriver.describe(a), AppDriver.content(a) instanceof frmRegisterPhone);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(a.getString(R.string.frmregister_phone_incorrectphonenumber)));

        // The same field is reused, since after the refusal the phone screen is still the one
        // shown.
        phone.setText(code + "9110000003");
        a = AppDriver.click(a, R.id.btnOK);
        AppDriver.view(a, R.id.btnResend).performClick();
        // Waits until the server has logged two PINs for this number, one from sign-in and one
        // from the resend, so both requests have landed before the PIN is read.
        a = AppDriver.run(a, () -> TaxiServer.log().stream().filter(l -> l.startsWith("PIN for +79110000003")).count() == 2);
        String pin = AppDriver.pinFor("+79110000003");
        ((EditText) AppDriver.view(a, R.id.edPinCode)).setText(pin.equals("0000") ? "1111" : "0000");
        AppDriver.view(a, R.id.btnOK).performClick();
        // The wrong PIN has to produce this dialog while the PIN screen stays shown.
        a = AppDriver.run(a, () -> AppDriver.dialogTexts().contains("Неверный PIN-код"));
        assertTrue(AppDriver.describe(a), AppDriver.content(a) instanceof frmRegisterPinCode);
    }
}
