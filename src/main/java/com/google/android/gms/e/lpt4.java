/*
 * Internal task listener: do__2 receives a finished task, and do__3 detaches the listener where
 * the implementation supports it.
 */
package com.google.android.gms.e;

interface lpt4<TResult> {
    void do__3();

    void do__2(com2<TResult> task);
}
