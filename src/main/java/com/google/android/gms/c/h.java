/*
 * Proxies the g calls over a binder under the location-manager descriptor. do__2 sends transaction
 * 21, reads a Location from the reply and then recycles the reply. The other three calls send
 * transactions 59, 63 and 12 through if__3 and read no reply.
 */
package com.google.android.gms.c;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class h extends au implements g {
    h(final IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final Location do__2(final String s) throws RemoteException {
        final Parcel obtainRequestParcel = this.if__2();
        obtainRequestParcel.writeString(s);
        final Parcel transactAndReadReply = this.do__6(21, obtainRequestParcel);
        final Location location = aw.do__2(transactAndReadReply, Location.CREATOR);
        transactAndReadReply.recycle();
        return location;
    }

    @Override
    public final void do__3(final u fusedLocationRequest) throws RemoteException {
        final Parcel obtainRequestParcel = this.if__2();
        aw.do__4(obtainRequestParcel, fusedLocationRequest);
        this.if__3(59, obtainRequestParcel);
    }

    @Override
    public final void do__4(final com.google.android.gms.location.com3 settingsRequest, final i settingsCallbacks, final String s) throws RemoteException {
        // Arguments are written as request, callbacks, then name, and the receiving side must read
        // them in that same order.
        final Parcel obtainRequestParcel = this.if__2();
        aw.do__4(obtainRequestParcel, settingsRequest);
        aw.do__3(obtainRequestParcel, settingsCallbacks);
        obtainRequestParcel.writeString(s);
        this.if__3(63, obtainRequestParcel);
    }

    @Override
    public final void do__5(final boolean b) throws RemoteException {
        final Parcel obtainRequestParcel = this.if__2();
        aw.do__5(obtainRequestParcel, b);
        this.if__3(12, obtainRequestParcel);
    }
}
