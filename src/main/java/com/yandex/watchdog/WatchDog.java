/*
 * Detects a stalled main thread: a background thread posts a task to the main looper that sets a
 * shared flag, sleeps one second, then checks the flag. If the flag stays unset for four checks in
 * a row and no debugger is attached, the listener's onHang runs on the watchdog thread. start
 * begins monitoring and can be called only once per instance; interrupting the thread stops it.
 */
package com.yandex.watchdog;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchDog {
    private static final long intervalMillis = TimeUnit.SECONDS.toMillis(1);

    private final HangListener listener;
    private final Handler handler;
    private final Thread thread;
    /**
     * Written true by the main thread and reset or read by the watchdog thread, so it needs
     * cross-thread visibility.
     */
    private final AtomicBoolean pinged;
    private final Runnable pingTask;


    public WatchDog(HangListener listener) {
        this.handler = new Handler(Looper.getMainLooper());
        this.thread = new WatchDogThread();
        this.pinged = new AtomicBoolean();
        this.pingTask = new Runnable() {
            @Override
            public void run() {
                pinged.set(true);
            }
        };
        this.listener = listener;
    }

    public void start() {
        try {
            // Naming can fail under a security manager; the thread still starts unnamed.
            thread.setName("CR-WatchDog");
        } catch (SecurityException e) {
            // Nothing to do
        }

        thread.start();
    }

    public void notifyHang() {
        listener.onHang();
    }

    public interface HangListener {
        void onHang();
    }

    private class WatchDogThread extends Thread {
        public WatchDogThread() {
        }

        @Override
        public void run() {
            boolean pendingPing = false;
            int unresponsiveDetectCount = 0;
            while (!isInterrupted()) {
                // A new ping is posted only after the last one was answered, so a stalled main
                // thread does not pile up queued tasks.
                if (!pendingPing) {
                    pinged.set(false);

                    handler.post(pingTask);

                    pendingPing = true;
                    unresponsiveDetectCount = 0;
                }

                try {
                    sleep(intervalMillis);
                } catch (InterruptedException e) {
                    return;
                }

                if (!pinged.get()) {
                    // The count keeps rising past 4, so onHang fires once per stall; it resets
                    // only after a reply, when the next ping is posted.
                    unresponsiveDetectCount++;

                    // The main thread missed the ping for four intervals in a row
                    if (unresponsiveDetectCount == 4) {
                        if (!Debug.isDebuggerConnected()) {
                            // Runs on the watchdog thread, not the main thread.
                            notifyHang();
                        }
                    }
                } else {
                    pendingPing = false;
                }
            }
        }
    }
}
