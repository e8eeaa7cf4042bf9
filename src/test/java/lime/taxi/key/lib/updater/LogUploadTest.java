package lime.taxi.key.lib.updater;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipInputStream;

import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.stub.server.TaxiServer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The log-upload alarm the app sets at its start sends the app's log, zipped, to the server, and is then cancelled. */
@RunWith(AppTestRunner.class)
public class LogUploadTest {

    @Test
    public void logUploadAlarmSendsTheZippedLog() throws Exception {
        // Counted before the alarm fires, so the wait below ends on this test's upload rather than
        // on logs that other tests left on the server.
        AppDriver.server();
        // the logger outlives the app of an earlier test in this JVM: its file is this app's now
        AppLogger.getInstance().closeFile();
        AppLogger.getInstance().warn("t6 log line");
        int before = TaxiServer.uploadedLogs().size();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's networks (mobile data connected) under their type names, as Android gives them
        for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).fireAlarm(logAlarm(alarms));
        // Runs what the alarm posted to the main looper; the upload may still finish later, so the
        // count is polled every 50 ms for up to 10 s.
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 10000;
        while (TaxiServer.uploadedLogs().size() == before && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        boolean found = false;
        // Every upload is searched, since earlier tests may have sent logs too; only the first
        // entry of each zip is read.
        for (Map.Entry<String, byte[]> log : TaxiServer.uploadedLogs().entrySet()) {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(log.getValue()));
            zip.getNextEntry();
            found |= new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("t6 log line");
        }
        assertTrue(TaxiServer.log().toString(), found);
        // Sending the log must also cancel the alarm.
        assertNull(logAlarm(alarms));
    }

    /** The alarm set for LimeSendLogReceiver; null when none is. */
    private static ShadowAlarmManager.ScheduledAlarm logAlarm(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(LimeSendLogReceiver.class.getName())) {
                return alarm;
            }
        }
        return null;
    }
}
