/*
 * Rebuilds an s from a parcel that holds a series of tagged fields. It reads a header int per
 * field until the parcel position reaches the end mark from con.do__2, and routes each field by id
 * into a local. It then passes all seven values to the s constructor, so any field missing from
 * the parcel keeps the default set here.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class t implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = con.do__2(parcel);
        // Starts from s.do__2, so a parcel without field 5 still yields that list rather than
        // null.
        List list = s.do__2;
        String text6 = null;
        boolean flag7 = false;
        boolean flag8 = false;
        boolean flag9 = false;
        String text10 = null;
        LocationRequest locationRequest = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & readInt) {
                // Ids 2 to 4 have no case of their own and go to the default branch with any other
                // unknown id.
                case 1:
                    locationRequest = con.do__4(parcel, readInt, LocationRequest.CREATOR);
                    break;
                case 5:
                    list = con.for_(parcel, readInt, lpt3.CREATOR);
                    break;
                case 6:
                    text6 = con.byte_(parcel, readInt);
                    break;
                case 7:
                    flag7 = con.for__2(parcel, readInt);
                    break;
                case 8:
                    flag8 = con.for__2(parcel, readInt);
                    break;
                case 9:
                    flag9 = con.for__2(parcel, readInt);
                    break;
                case 10:
                    text10 = con.byte_(parcel, readInt);
                    break;
                default:
                    con.if__2(parcel, readInt);
                    break;
            }
        }
        // Called with the same end mark once the loop has consumed every field up to it.
        con.else_(parcel, end);
        return new s(locationRequest, list, text6, flag7, flag8, flag9, text10);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of the requested length with every slot null.
        return new s[i];
    }
}
