package lime.taxi.key.lib.address;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;


import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.ngui.frmFromPre;
import lime.taxi.saturn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5: the pickup list, then the server's suggestions for typed text; text that matches nothing shows the empty answer. */
@RunWith(AppTestRunner.class)
public class AddressSearchTest {

    @Test
    public void serverSuggestionsAndNothingFound() throws Exception {
        Activity a = AppDriver.acceptAgreement(AppDriver.signIn("9120000011"));
        a = AppDriver.click(a, R.id.fbSearch);
        assertTrue(AppDriver.content(a) instanceof frmFromPre);
        a = AppDriver.click(a, R.id.flSearch);

        a = AppDriver.type(a, "Ленинград"); // the signed-in district's default city is Химки
        ListView list = AppDriver.view(a, R.id.address_list);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(AppDriver.shows(a, "Nothing found"));

        a = AppDriver.type(a, "Qwzzx");
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(AppDriver.shows(a, "Nothing found"));
    }
}
