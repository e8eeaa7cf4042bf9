/*
 * Success callback; lpt3 passes it the task's result.
 */
package com.google.android.gms.e;

public interface prn<TResult> {
    void do__2(TResult result);
}
