/*
 * Holds a failure listener. It acts only when the task's do__11 is false, and then posts an lpt1
 * to its executor unless do__3 has already cleared the listener.
 */
package com.google.android.gms.e;

import java.util.concurrent.Executor;

final class com9<TResult> implements lpt4<TResult> {
    final Object if__2 = new Object();
    private final Executor do__2;
    nul for_;

    public com9(Executor executor, nul failureListener) {
        this.do__2 = executor;
        this.for_ = failureListener;
    }

    @Override
    public final void do__3() {
        synchronized (this.if__2) {
            this.for_ = null;
        }
    }

    @Override
    public final void do__2(com2<TResult> task) {
        // Successful tasks are ignored here; lpt2 handles them.
        if (!task.do__11()) {
            synchronized (this.if__2) {
                if (this.for_ == null) {
                    return;
                }
            }
            this.do__2.execute(new lpt1(this, task));
        }
    }
}
