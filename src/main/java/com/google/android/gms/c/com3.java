/*
 * Runs a delegate task after setting the Android thread priority of whichever thread calls run, so
 * a thread from com2 takes that priority before doing any work.
 */
package com.google.android.gms.c;

final class com3 implements Runnable {
    private final int if__2;
    private final Runnable do__2;

    public com3(final Runnable delegate, final int priority) {
        this.do__2 = delegate;
        this.if__2 = priority;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(this.if__2);
        this.do__2.run();
    }
}
