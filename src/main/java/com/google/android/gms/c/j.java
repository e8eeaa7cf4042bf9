/*
 * Receives settings callbacks on the binder side. Transaction 1 decodes a location com5 with its
 * CREATOR and hands it to do__2, writing no reply. Any code other than 1 that the inherited do__6
 * does not handle returns false.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class j extends av implements i {
    public j() {
        this.attachInterface(this, "com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        final boolean b = true;
        boolean b2;
        if (this.do__6(n, parcel, parcel2, n2)) {
            b2 = b;
        } else if (n == 1) {
            this.do__2(aw.do__2(parcel, com.google.android.gms.location.com5.CREATOR));
            b2 = b;
        } else {
            b2 = false;
        }
        return b2;
    }
}
