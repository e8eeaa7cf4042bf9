/*
 * Abstract task handle for a TResult. Subclasses report success through do__11, the value through
 * if__2 and the failure through for_. They also register failure and success listeners, with or
 * without an Executor or Activity. The continuation and complete-listener methods here only throw
 * UnsupportedOperationException unless a subclass overrides them.
 */
package com.google.android.gms.e;

import android.app.Activity;

import java.util.concurrent.Executor;

public abstract class com2<TResult> {
    public abstract com2<TResult> do__2(Activity activity, nul failureListener);

    public abstract com2<TResult> do__5(nul failureListener);

    public abstract com2<TResult> do__9(Executor executor, nul failureListener);

    public abstract com2<TResult> do__6(prn<? super TResult> successListener);

    public abstract com2<TResult> do__10(Executor executor, prn<? super TResult> successListener);

    public abstract Exception for_();

    public abstract TResult if__2();

    /**
     * lpt2 delivers to success listeners only when this is true, and com9 delivers to failure
     * listeners only when it is false.
     */
    public abstract boolean do__11();

    public <TContinuationResult> com2<TContinuationResult> do__3(aux<TResult, TContinuationResult> continuation) {
        throw new UnsupportedOperationException("continueWith is not implemented");
    }

    public <TContinuationResult> com2<TContinuationResult> do__7(Executor executor, aux<TResult, TContinuationResult> continuation) {
        throw new UnsupportedOperationException("continueWith is not implemented");
    }

    public com2<TResult> do__4(con<TResult> completeListener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public com2<TResult> do__8(Executor executor, con<TResult> completeListener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }
}
