/*
 * Holds a complete listener for any task outcome. do__2 posts a com8 to the executor unless do__3
 * has already cleared for_. The shared lock if__2 lets the com8 check for_ again before calling
 * it, so a listener cleared between scheduling and running is skipped.
 */
package com.google.android.gms.e;

import java.util.concurrent.Executor;

final class com7<TResult> implements lpt4<TResult> {
    final Object if__2 = new Object();
    private final Executor do__2;
    con<TResult> for_;

    public com7(Executor executor, con<TResult> completeListener) {
        this.do__2 = executor;
        this.for_ = completeListener;
    }

    @Override
    public final void do__3() {
        synchronized (this.if__2) {
            this.for_ = null;
        }
    }

    @Override
    public final void do__2(com2<TResult> task) {
        synchronized (this.if__2) {
            if (this.for_ == null) {
                return;
            }
        }
        this.do__2.execute(new com8(this, task));
    }
}
