/*
 * Declares the remote flag-provider interface: typed lookups that take a key, a default value and
 * an int option, plus an init call taking a wrapped object.
 */
package com.google.android.gms.c;

import android.os.IInterface;
import android.os.RemoteException;

public interface com6 extends IInterface {
    boolean getBooleanFlagValue(String key, boolean defaultValue, int option) throws RemoteException;

    int getIntFlagValue(String key, int defaultValue, int option) throws RemoteException;

    long getLongFlagValue(String key, long defaultValue, int option) throws RemoteException;

    String getStringFlagValue(String key, String defaultValue, int option) throws RemoteException;

    void init(com.google.android.gms.b.aux wrapped) throws RemoteException;
}
