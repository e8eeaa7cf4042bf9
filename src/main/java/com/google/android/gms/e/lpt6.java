package com.google.android.gms.e;

import java.util.concurrent.Executor;

// Runs work on the calling thread.
final class lpt6 implements Executor {
    lpt6() {
    }

    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
