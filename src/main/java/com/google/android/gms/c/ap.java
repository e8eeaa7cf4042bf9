/*
 * Rebuilds ao from a parcel by looping over tagged fields until the end position from con.do__2.
 * Id 1 is the int, id 2 is the l payload read through its CREATOR, and any other id goes to
 * con.if__2.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

public final class ap
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = con.do__2(parcel);
        int j = 0;
        com.google.android.gms.common.internal.l payload = null;
        while (parcel.dataPosition() < i) 
        {
            int k = parcel.readInt();
            switch(k & 0xffff)
            {
            case 1: // '\001'
                j = con.int_(parcel, k);
                break;

            case 2: // '\002'
                payload = con.do__4(parcel, k, com.google.android.gms.common.internal.l.CREATOR);
                break;

            default:
                con.if__2(parcel, k);
                break;
            }
        }
        // Absent fields leave j at 0 and payload null.
        con.else_(parcel, i);
        return new ao(j, payload);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ao[i];
    }
}
