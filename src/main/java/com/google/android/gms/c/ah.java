/*
 * Rebuilds ag from a parcel by reading tagged fields until the end position from con.do__2. Fields
 * may come in any order, and unknown ids go to con.if__2.
 */
package com.google.android.gms.c;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ah
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = con.do__2(parcel);
        int j = 0;
        Intent intent = null;
        int k = 0;
        while (parcel.dataPosition() < i) 
        {
            int l = parcel.readInt();
            // The low 16 bits of each header give the field id. For example, header 0x00040002
            // gives 2, which fills k.
            switch(0xffff & l)
            {
            case 1: // '\001'
                j = con.int_(parcel, l);
                break;

            case 2: // '\002'
                k = con.int_(parcel, l);
                break;

            case 3: // '\003'
                intent = con.do__4(parcel, l, Intent.CREATOR);
                break;

            default:
                con.if__2(parcel, l);
                break;
            }
        }
        con.else_(parcel, i);
        // Absent fields leave the values at 0, 0 and null.
        return new ag(j, k, intent);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ag[i];
    }
}
