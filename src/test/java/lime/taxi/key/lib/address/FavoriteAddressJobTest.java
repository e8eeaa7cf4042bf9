/*
 * Drives the favourites screen from the drawer through AppDriver in two tests, each signing in
 * with its own phone number. One adds a favourite: it searches for a building, picks an entrance,
 * names the favourite on the description screen, checks it is listed and removes it through the
 * row's dialog. The other sets the home address, starts changing it and backs out, expecting the
 * home address to stay as it was.
 */
package lime.taxi.key.lib.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;


import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.ngui.frmAddressDescription;
import lime.taxi.key.lib.ngui.frmFavoriteAddress;
import lime.taxi.saturn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** From the drawer, a favourite is added through the server's suggestions, named, listed, then removed from the list's menu. */
@RunWith(AppTestRunner.class)
public class FavoriteAddressJobTest {

    @Test
    public void favouriteAddedAndRemoved() throws Exception {
        // Sign-in, the agreement and the drawer's favourites item are chained, and each step
        // returns the activity shown next.
        Activity a = AppDriver.click(AppDriver.acceptAgreement(AppDriver.signIn("9180000001", "Центральный")), R.id.liFavorites);
        a = AppDriver.click(AppDriver.click(a, R.id.btnAdd), R.id.flSearch);
        // Typing "Тверская", then picking the street and then the building, gives the entrance
        // list.
        a = AppDriver.pickBuilding(a, "Тверская", "Тверская улица", "Тверская улица, 7");
        // Choosing an entrance finishes the address; run lets the app move on to the naming
        // screen.
        AppDriver.row(a, "подъезд 1").performClick();
        a = AppDriver.run(a);
        assertTrue(AppDriver.describe(a), AppDriver.content(a) instanceof frmAddressDescription);

        ((EditText) AppDriver.view(a, R.id.edDescription)).setText("Работа");
        // OK saves the name and returns to the favourites list.
        a = AppDriver.click(a, R.id.btnOK);
        assertTrue(AppDriver.describe(a), AppDriver.content(a) instanceof frmFavoriteAddress);
        // The list shows the chosen name and the full address with its entrance.
        assertTrue(AppDriver.shows(a, "Работа") && AppDriver.shows(a, "Тверская улица, 7, подъезд 1"));

        // Picking the named row opens a dialog whose only item is the removal.
        a = AppDriver.pick(a, AppDriver.view(a, R.id.favoriteAddressList), "Работа");
        // The dialog's texts joined and trimmed must be exactly the one item, so no other action
        // is offered.
        assertEquals("Remove from favourites", AppDriver.dialogTexts().trim());
        a = AppDriver.pick(a, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "Remove from favourites");
        assertFalse(AppDriver.shows(a, "Работа"));
    }

    @Test
    public void homeKeptWhenItsChangeIsLeft() throws Exception {
        Activity a = AppDriver.click(AppDriver.acceptAgreement(AppDriver.signIn("9180000002", "Центральный")), R.id.liFavorites);
        // On a new account the list offers an "Add your home address" row; picking it starts the
        // same search as the add button.
        a = AppDriver.click(AppDriver.pick(a, AppDriver.view(a, R.id.favoriteAddressList), "Add your home address"), R.id.flSearch);
        a = AppDriver.pickBuilding(a, "Тверская", "Тверская улица", "Тверская улица, 7");
        AppDriver.row(a, "подъезд 1").performClick();
        a = AppDriver.run(a);
        // The home row now shows the chosen address in place of the prompt.
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "Тверская улица, 7, подъезд 1"));

        a = AppDriver.pick(a, AppDriver.view(a, R.id.favoriteAddressList), "Тверская улица, 7, подъезд 1");
        // "Change the address" opens the search again for the home entry.
        a = AppDriver.pick(a, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "Change the address");
        // Backing out of the search without a choice must leave the home address unchanged.
        a.onBackPressed();
        a = AppDriver.run(a);
        assertTrue(AppDriver.describe(a), AppDriver.content(a) instanceof frmFavoriteAddress);
        assertTrue(AppDriver.describe(a), AppDriver.shows(a, "Тверская улица, 7, подъезд 1"));
    }
}
