/*
 * Passes the task's exception from for_ to com9's failure listener, under com9's lock, and only if
 * the listener is still set.
 */
package com.google.android.gms.e;

final class lpt1 implements Runnable {
    private com9 if__2;
    private com2 do__2;

    lpt1(com9 holder, com2 task) {
        this.if__2 = holder;
        this.do__2 = task;
    }

    @Override
    public final void run() {
        synchronized (this.if__2.if__2) {
            if (this.if__2.for_ != null) {
                this.if__2.for_.do__3(this.do__2.for_());
            }
        }
    }
}
