/*
 * Holds two shared Executors: if__2 is an lpt6, which runs work on the calling thread, and do__2
 * posts work through a single Handler bound to the main looper.
 */
package com.google.android.gms.e;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class com4 {
    static final Executor if__2 = new lpt6();
    public static final Executor do__2 = new aux();

    // Posts work to the main thread.
    static final class aux implements Executor {
        private final Handler do__2 = new Handler(Looper.getMainLooper());

        public aux() {
        }

        @Override
        public final void execute(Runnable runnable) {
            this.do__2.post(runnable);
        }
    }
}
