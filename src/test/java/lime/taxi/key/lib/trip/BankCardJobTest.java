/*
 * Adds and deletes a bank card from the drawer's card list against the stub server, whose
 * setCardsApproved decides whether the bank accepts the card. addCard, which OrderJobTest also
 * uses, signs in, confirms the add dialog, fills in the card form and returns the screen shown
 * after submitting it. Each test sets approval before adding, and each uses its own phone number.
 */
package lime.taxi.key.lib.trip;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.saturn.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bank cards from the drawer's card list, added on the bank's card form and deleted. */
@RunWith(AppTestRunner.class)
public class BankCardJobTest {

    /** Signs in, opens the card list from the drawer and sends a card through the bank's form; gives the screen after. */
    static Activity addCard(String phone) throws Exception {
        Activity a = AppDriver.click(AppDriver.acceptAgreement(AppDriver.signIn(phone)), R.id.liCardsInfo);
        AppDriver.row(a, "Add a card").performClick();
        // The positive button confirms the dialog and opens the bank's card form; run then shows
        // it.
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        a = AppDriver.run(a);
        ((EditText) AppDriver.view(a, R.id.edCardNum)).setText("4111111111111111");
        ((EditText) AppDriver.view(a, R.id.edExpDate)).setText("12/30");
        ((EditText) AppDriver.view(a, R.id.edCVV)).setText("123");
        // Submitting the form returns whichever screen follows, accepted or declined.
        return AppDriver.click(a, R.id.btnAdd);
    }

    @Test
    public void cardAddedThenDeleted() throws Exception {
        // Approval must be set before addCard, because the server decides when the form is sent.
        AppDriver.server().setCardsApproved(true);
        Activity a = addCard("9140000010");
        // An accepted card is listed masked: its first six and last four digits.
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "4111 11** **** 1111"));
        // A long press offers deletion, and the positive button confirms it.
        AppDriver.row(a, "4111 11** **** 1111").performLongClick();
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        a = AppDriver.run(a);
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "The card is deleted") && !AppDriver.shows(a, "4111 11**"));
    }

    @Test
    public void cardDeclinedByTheBank() throws Exception {
        // A declined card must give the error message and no masked card in the list.
        AppDriver.server().setCardsApproved(false);
        Activity a = addCard("9140000011");
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "The card could not be added"));
        assertFalse(AppDriver.describe(a), AppDriver.shows(a, "4111 11**"));
    }
}
