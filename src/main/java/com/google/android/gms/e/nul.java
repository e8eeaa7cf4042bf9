/*
 * Failure callback; lpt1 passes it the task's exception.
 */
package com.google.android.gms.e;

public interface nul {
    void do__3(Exception exception);
}
