/*
 * Reads a u back from a parcel. It walks tagged fields up to the end mark from con.do__2 and
 * stores each by id: 1 version, 2 request, 3 listener binder, 4 PendingIntent, 5 callback binder,
 * 6 fused-callback binder. It then hands the raw binders to u's constructor, which wraps them.
 */
package com.google.android.gms.c;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class v implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        PendingIntent pendingIntent = null;
        int end = con.do__2(parcel);
        s request = null;
        IBinder listenerBinder = null;
        IBinder callbackBinder = null;
        IBinder fusedCallbackBinder = null;
        // Stays 1 when field 1 is absent.
        int version = 1;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 1:
                    version = con.int_(parcel, readInt);
                    break;
                case 2:
                    request = con.do__4(parcel, readInt, s.CREATOR);
                    break;
                case 3:
                    listenerBinder = con.case_(parcel, readInt);
                    break;
                case 4:
                    pendingIntent = con.do__4(parcel, readInt, PendingIntent.CREATOR);
                    break;
                case 5:
                    callbackBinder = con.case_(parcel, readInt);
                    break;
                case 6:
                    fusedCallbackBinder = con.case_(parcel, readInt);
                    break;
                // Any id outside 1 to 6 is passed to con.if__2.
                default:
                    con.if__2(parcel, readInt);
                    break;
            }
        }
        con.else_(parcel, end);
        return new u(version, request, listenerBinder, pendingIntent, callbackBinder, fusedCallbackBinder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new u[i];
    }
}
