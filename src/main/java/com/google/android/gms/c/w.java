/*
 * Exposes an IInterface through if__2, which may throw DeadObjectException.
 */
package com.google.android.gms.c;

import android.os.DeadObjectException;
import android.os.IInterface;

public interface w<T extends IInterface> {
    T if__2() throws DeadObjectException;

    void do__2();
}
