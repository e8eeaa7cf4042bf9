package lime.taxi.key.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import lime.taxi.stub.geo.GeoServer;
import lime.taxi.stub.server.TaxiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would, under Robolectric: from the manifest's launcher, against the
 * stand-in servers; follows the activities the app starts and reads the screen shown.
 */
public final class AppDriver {

    private static TaxiServer server;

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
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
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
