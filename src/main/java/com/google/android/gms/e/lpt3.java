/*
 * Passes the task's result from if__2 to lpt2's success listener, under lpt2's lock, and only if
 * that listener is still set.
 */
package com.google.android.gms.e;

final class lpt3 implements Runnable {
    private lpt2 if__2;
    private com2 do__2;

    lpt3(lpt2 holder, com2 task) {
        this.if__2 = holder;
        this.do__2 = task;
    }

    @Override
    public final void run() {
        synchronized (this.if__2.if__2) {
            if (this.if__2.for_ != null) {
                this.if__2.for_.do__2(this.do__2.if__2());
            }
        }
    }
}
