/*
 * Rebuilds aq from a parcel by reading tagged fields until the end position from con.do__2. Id 1
 * is the int, id 2 a ConnectionResult and id 3 an n payload, each read through its CREATOR.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

public final class ar
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = con.do__2(parcel);
        ConnectionResult connectionresult = null;
        int j = 0;
        com.google.android.gms.common.internal.n payload = null;
        while (parcel.dataPosition() < i) 
        {
            int k = parcel.readInt();
            // Masking keeps the id in the low 16 bits. For example, header 0x00100003 gives 3, so
            // the payload branch runs, and ids other than 1 to 3 go to con.if__2.
            switch(k & 0xffff)
            {
            case 1: // '\001'
                j = con.int_(parcel, k);
                break;

            case 2: // '\002'
                connectionresult = con.do__4(parcel, k, ConnectionResult.CREATOR);
                break;

            case 3: // '\003'
                payload = con.do__4(parcel, k, com.google.android.gms.common.internal.n.CREATOR);
                break;

            default:
                con.if__2(parcel, k);
                break;
            }
        }
        con.else_(parcel, i);
        return new aq(j, connectionresult, payload);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new aq[i];
    }
}
