/*
 * Receives the fused-location callback on the binder side. Transaction 1 decodes an a_2 from the
 * request with its CREATOR and passes it to do__2, writing no reply. Other codes not handled by
 * the inherited do__6 return false.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class e extends av implements d {
    public e() {
        this.attachInterface(this, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        final boolean b = true;
        boolean b2;
        if (this.do__6(n, parcel, parcel2, n2)) {
            b2 = b;
        } else if (n == 1) {
            this.do__2(aw.do__2(parcel, a_2.CREATOR));
            b2 = b;
        } else {
            b2 = false;
        }
        return b2;
    }
}
