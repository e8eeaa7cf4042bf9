package lime.taxi.key.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import lime.taxi.saturn.R;
import lime.taxi.stub.geo.GeoServer;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.stub.server.TaxiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would, under Robolectric: from the manifest's launcher, against the
 * stand-in servers; follows the activities the app starts and reads the screen shown.
 */
public final class AppDriver {

    private static TaxiServer server;
    /** The controller of the activity started last, the one on top. */
    private static ActivityController<? extends Activity> last;

    private AppDriver() {
    }

    /** The taxi server and geocoder stand-ins on this machine, started once. */
    public static synchronized TaxiServer server() throws Exception {
        if (server == null) {
            server = TaxiServer.start(TaxiServer.DEFAULT_PORT);
            GeoServer.start(GeoServer.DEFAULT_PORT);
        }
        return server;
    }

    /** Starts the taxi server stand-in again on its port (after a test stopped it), as server() gives it. */
    public static synchronized TaxiServer restartServer() throws Exception {
        server = TaxiServer.start(TaxiServer.DEFAULT_PORT);
        return server;
    }

    /** Starts the launcher activity of the manifest. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) throws RuntimeException {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            last = Robolectric.buildActivity(cls, intent).setup();
            return last.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The activity on top as Android makes it anew when the device rotates, from the state the shown one saved. */
    public static Activity rotate(Activity activity) throws InterruptedException {
        if (last.get() != activity) {
            throw new AssertionError("not the activity on top: " + describe(activity));
        }
        return run(last.recreate().get());
    }

    /**
     * Runs the main looper, following each activity the app starts, until the condition holds
     * (or, with none, until the screen stays the same for a second); gives the screen shown.
     */
    public static Activity run(Activity activity, BooleanSupplier until) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                activity = start(next);
                quietSince = System.currentTimeMillis();
            }
            if (until != null ? until.getAsBoolean() : System.currentTimeMillis() - quietSince > 1000) {
                return activity;
            }
            Thread.sleep(20);
        }
        if (until != null) {
            throw new AssertionError("timed out on " + describe(activity));
        }
        return activity;
    }

    public static Activity run(Activity activity) throws InterruptedException {
        return run(activity, null);
    }

    /** The fragment in the activity's content frame. */
    public static Fragment content(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** A view of the content fragment, else of the activity. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, int id) {
        Fragment f = activity instanceof FragmentActivity ? content(activity) : null;
        View v = f != null && f.getView() != null ? f.getView().findViewById(id) : null;
        return (T) (v != null ? v : activity.findViewById(id));
    }

    /** Clicks a view and runs the app on; gives the screen shown. */
    public static Activity click(Activity activity, int id) throws InterruptedException {
        view(activity, id).performClick();
        return run(activity);
    }

    /** The last PIN the server made for a phone, from its log. */
    public static String pinFor(String phone) {
        String pin = null;
        for (String line : TaxiServer.log()) {
            if (line.contains("PIN for " + phone + ": ")) {
                pin = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return pin;
    }

    /**
     * A new user's way in from the launcher: the first district, the agreement, the phone number
     * (ten digits after +7), the PIN from the server's log, a name. Gives the screen then shown.
     */
    public static Activity signIn(String phoneDigits) throws Exception {
        return signIn(phoneDigits, null);
    }

    /** The same in the district of that name (else the first). */
    public static Activity signIn(String phoneDigits, String district) throws Exception {
        server();
        Activity a = run(launch());
        RadioGroup districts = view(a, R.id.rgDistrict);
        if (district != null) {
            check(a, R.id.rgDistrict, district);
        }
        for (int i = 0; district == null && i < districts.getChildCount(); i++) {
            if (districts.getChildAt(i).getTag() instanceof DistrictInfo) {
                ((RadioButton) districts.getChildAt(i)).setChecked(true);
                break;
            }
        }
        a = acceptAgreement(click(a, R.id.btnOK));
        EditText phone = view(a, R.id.edPhone);
        phone.setText(phone.getText() + phoneDigits);
        a = click(a, R.id.btnOK);
        ((EditText) view(a, R.id.edPinCode)).setText(pinFor("+7" + phoneDigits));
        a = click(a, R.id.btnOK);
        if (view(a, R.id.edUserName) != null) {
            ((EditText) view(a, R.id.edUserName)).setText("Ivan");
            a = click(a, R.id.btnOK);
        }
        return a;
    }

    /** Accepts the user agreement once its page is shown (waiting a few seconds for it). */
    public static Activity acceptAgreement(Activity a) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            a = run(a, () -> true);
            android.widget.CheckBox accept = view(a, R.id.checkbox);
            if (accept != null && accept.isShown()) {
                accept.setChecked(true);
                return click(a, R.id.btnOK);
            }
        }
        return a;
    }

    /** The activity, its visible fragments and the visible texts. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("activity: ").append(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    sb.append("\nfragment: ").append(f.getClass().getSimpleName());
                }
            }
        }
        sb.append("\ntexts:");
        appendTexts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** Whether a visible text on the screen contains the given one. */
    public static boolean shows(Activity activity, String text) {
        return describe(activity).contains(text);
    }

    /** Checks the radio button of a group that shows the text. */
    public static void check(Activity activity, int groupId, String text) {
        RadioGroup group = view(activity, groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(text)) {
                ((RadioButton) group.getChildAt(i)).setChecked(true);
            }
        }
    }

    /** The visible texts of the dialog shown last ("" when none is showing). */
    public static String dialogTexts() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        if (d != null && d.isShowing()) {
            appendTexts(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /** The nearest clickable view (a list row, a button) holding a visible text that contains the given one; null if none. */
    public static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    public static View row(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the row of a list that shows the text, as a tap on it; gives the screen then shown. */
    public static Activity pick(Activity a, ListView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (row(list.getChildAt(i), text) != null) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return run(a);
            }
        }
        throw new AssertionError("no row " + text + " in " + describe(a));
    }

    /** Types into the address search; the request waits for typing to pause. Gives the screen shown. */
    public static Activity type(Activity a, String text) throws InterruptedException {
        ((SearchView) view(a, R.id.edtSearch)).setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return run(a);
    }

    /** Searches the address, picks the street among the suggestions, then the building among the street's. */
    public static Activity pickBuilding(Activity a, String query, String street, String building) throws InterruptedException {
        a = pick(type(a, query), view(a, R.id.address_list), street);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the street's buildings are asked for after the same pause
        return pick(run(a), view(a, R.id.address_list), building);
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last. */
    public static void dialogButton(int which) {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    private static void appendTexts(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendTexts(group.getChildAt(i), sb);
            }
        }
    }
}
