/*
 * Continuation listener. When told of a finished task it schedules a com6 on its executor, and the
 * com6 runs the continuation and settles the lpt7 held in for_ with the outcome. do__3 throws
 * UnsupportedOperationException, so this listener cannot be detached that way.
 */
package com.google.android.gms.e;

import java.util.concurrent.Executor;

final class com5<TResult, TContinuationResult> implements lpt4<TResult> {
    final aux<TResult, TContinuationResult> if__2;
    private final Executor do__2;
    final lpt7<TContinuationResult> for_;

    public com5(Executor executor, aux<TResult, TContinuationResult> continuation, lpt7<TContinuationResult> task) {
        this.do__2 = executor;
        this.if__2 = continuation;
        this.for_ = task;
    }

    @Override
    public final void do__3() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void do__2(com2<TResult> task) {
        this.do__2.execute(new com6(this, task));
    }
}
