/*
 * Declares a settings callback that receives one location com5 result.
 */
package com.google.android.gms.c;

import android.os.IInterface;

public interface i extends IInterface {
    void do__2(com.google.android.gms.location.com5 result);
}
