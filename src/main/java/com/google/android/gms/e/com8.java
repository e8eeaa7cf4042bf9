/*
 * Runs on com7's executor and calls the complete listener with the task, holding com7's lock so
 * that do__3 cannot clear the listener between the check and the call.
 */
package com.google.android.gms.e;

final class com8 implements Runnable {
    private com7 if__2;
    private com2 do__2;

    com8(com7 holder, com2 task) {
        this.if__2 = holder;
        this.do__2 = task;
    }

    @Override
    public final void run() {
        synchronized (this.if__2.if__2) {
            if (this.if__2.for_ != null) {
                this.if__2.for_.do__2(this.do__2);
            }
        }
    }
}
