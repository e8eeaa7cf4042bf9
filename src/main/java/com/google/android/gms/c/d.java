/*
 * Declares a callback that receives one a_2 result over binder.
 */
package com.google.android.gms.c;

import android.os.IInterface;
import android.os.RemoteException;

public interface d extends IInterface {
    void do__2(a_2 result) throws RemoteException;
}
