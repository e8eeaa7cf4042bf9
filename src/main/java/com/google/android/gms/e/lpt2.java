/*
 * Holds a success listener, mirroring com9. When the task's do__11 is true it posts an lpt3 unless
 * do__3 has already cleared the listener; failed tasks are ignored.
 */
package com.google.android.gms.e;

import java.util.concurrent.Executor;

final class lpt2<TResult> implements lpt4<TResult> {
    final Object if__2 = new Object();
    private final Executor do__2;
    prn<? super TResult> for_;

    public lpt2(Executor executor, prn<? super TResult> successListener) {
        this.do__2 = executor;
        this.for_ = successListener;
    }

    /**
     * Clearing under the lock means an lpt3 that is already queued sees null and does nothing.
     */
    @Override
    public final void do__3() {
        synchronized (this.if__2) {
            this.for_ = null;
        }
    }

    @Override
    public final void do__2(com2<TResult> task) {
        if (task.do__11()) {
            synchronized (this.if__2) {
                if (this.for_ == null) {
                    return;
                }
            }
            this.do__2.execute(new lpt3(this, task));
        }
    }
}
