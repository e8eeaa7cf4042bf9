/*
 * Declares a binder interface with a remote string query and a remote call that takes and returns
 * a boolean.
 */
package com.google.android.gms.c;

import android.os.IInterface;
import android.os.RemoteException;

public interface bm extends IInterface {
    String do__2() throws RemoteException;

    boolean do__3(boolean b) throws RemoteException;
}
