/*
 * Plays a bundled alert sound and vibrates for 500 ms up to playCount times, 20 seconds apart, on
 * a new thread so the caller never waits. When doCheckSession is set, each round first checks that
 * the session controller's current state is an AutoConfirmState and stops once it is not. The
 * MediaPlayer is released in finally, whatever ends the loop.
 */
package lime.taxi.key.lib.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.state.AutoConfirmState;
import lime.taxi.saturn.R;

/**
 * Щелкает и вибрирует
 */
public class AlertPlayer {
	private static long vibrateMillis = 500;
	private static long intervalMillis = 20000;
	public static void playAndVibrate(int playCount, final Context ctx, final boolean doCheckSession) {
		new Thread(() -> {
            MediaPlayer mp = null;
            try {
				AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				mp = new MediaPlayer();
				Uri alertUri = Uri.parse("android.resource://" + ctx.getPackageName() + "/" + R.raw.alert01);
				try {
					mp.setDataSource(ctx, alertUri);
					mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
					mp.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
				int i = 0;
				// The session check runs before each round. With playCount 3 and the state
				// changing during the second sleep, only two alerts play.
				while (i < playCount && (!doCheckSession || hasActiveSession())) {
					i++;
					mp.start();
					v.vibrate(vibrateMillis);
					Thread.sleep(intervalMillis);
					Thread.yield();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mp != null) {
					mp.release();
				}
			}
        }).start();
	}

	private static boolean hasActiveSession() {
		SessionController service = SessionController.getInstance();
		Object curOrder = service.getApplicationManager().getCurrentState();
		if (curOrder instanceof AutoConfirmState) {
			return true;
		} else {
			return false;
		}
	}
}
