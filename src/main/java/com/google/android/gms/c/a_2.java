/*
 * Parcelable result that holds one Status and writes it as field 1.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class a_2 extends aux
        implements Result
{

    /**
     * Shared instance built around Status.do__2.
     */
    private static a_2 do__2 = new a_2(Status.do__2);
    public static final Parcelable.Creator<a_2> CREATOR = new b_2();
    private final Status if__2;

    public a_2(Status status1)
    {
        if__2 = status1;
    }

    @Override
    public final Status getStatus()
    {
        return if__2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        // The value returned here must go back to prn.do__3 after the fields are written, so every
        // field write belongs between these two calls.
        int header = prn.do__2(parcel);
        prn.do__9(parcel, 1, getStatus(), i, false);
        prn.do__3(parcel, header);
    }

}
