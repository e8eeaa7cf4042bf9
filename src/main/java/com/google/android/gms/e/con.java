/*
 * Listener called with the task itself, whatever its outcome; com7 and com8 deliver it.
 */
package com.google.android.gms.e;

public interface con<TResult> {
    void do__2(com2<TResult> task);
}
