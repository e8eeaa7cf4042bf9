/*
 * Converts a binder into bm for the advertising-ID service descriptor. A null binder gives null. A
 * binder whose local interface in this process already implements bm is returned as that object,
 * and any other binder is wrapped in the bo proxy.
 */
package com.google.android.gms.c;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class bn extends av implements bm {
    public static bm do__4(final IBinder binder) {
        bm advertisingIdService;
        if (binder == null) {
            advertisingIdService = null;
        } else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (queryLocalInterface instanceof bm) {
                return (bm) queryLocalInterface;
            }
            return new bo(binder);
        }
        return advertisingIdService;
    }

    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) {
        throw new NoSuchMethodError();
    }
}
