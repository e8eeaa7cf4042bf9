/*
 * Binder interface with one remote call taking an ao request and an aj callback.
 */
package com.google.android.gms.c;

import android.os.IInterface;
import android.os.RemoteException;

public interface al extends IInterface
{
    public abstract void do__2(ao resolveaccountrequest, aj signincallbacks)
            throws RemoteException;
}
