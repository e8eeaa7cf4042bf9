/*
 * Proxies the two bm calls over a binder under the advertising-ID service descriptor, sending
 * transaction 1 for the string query and transaction 2 for the boolean call.
 */
package com.google.android.gms.c;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class bo extends au implements bm {
    bo(final IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String do__2() throws RemoteException {
        final Parcel obtainRequestParcel = this.if__2();
        final Parcel transactAndReadReply = this.do__6(1, obtainRequestParcel);
        final String string = transactAndReadReply.readString();
        // The reply is recycled only after its string has been read, and it must not be used after
        // this.
        transactAndReadReply.recycle();
        return string;
    }

    @Override
    public final boolean do__3(final boolean b) throws RemoteException {
        final Parcel obtainRequestParcel = this.if__2();
        aw.do__5(obtainRequestParcel, true);
        final Parcel transactAndReadReply = this.do__6(2, obtainRequestParcel);
        // Here too the reply is recycled after the result is read.
        final boolean result = aw.do__6(transactAndReadReply);
        transactAndReadReply.recycle();
        return result;
    }
}
