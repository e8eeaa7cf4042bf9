/*
 * Declares the remote location-manager calls: a location lookup by name, submitting a location
 * request, a settings check with callbacks, and a boolean switch.
 */
package com.google.android.gms.c;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

public interface g extends IInterface {
    Location do__2(String name) throws RemoteException;

    void do__3(u fusedLocationRequest) throws RemoteException;

    void do__4(com.google.android.gms.location.com3 settingsRequest, i settingsCallbacks, String name) throws RemoteException;

    void do__5(boolean b) throws RemoteException;
}
