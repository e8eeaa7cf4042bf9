/*
 * Parcelable response holding an int, a ConnectionResult and an n payload, written as fields 1 to
 * 3 in the same numbering ar reads back.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

public final class aq extends aux
{

    private int do__2;

    public aq(int i)
    {
        // Goes through the private constructor, so the result is int 1, ConnectionResult(8, null)
        // and a null payload, whatever i is.
        this(new ConnectionResult(8, null), null);
    }

    aq(int i, ConnectionResult connectionresult, com.google.android.gms.common.internal.n payload)
    {
        do__2 = i;
        if__2 = connectionresult;
        for_ = payload;
    }

    private aq(ConnectionResult connectionresult, com.google.android.gms.common.internal.n payload)
    {
        this(1, connectionresult, null);
    }

    public final ConnectionResult do__2()
    {
        return if__2;
    }

    public final com.google.android.gms.common.internal.n if__2()
    {
        return for_;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int header = prn.do__2(parcel);
        prn.do__5(parcel, 1, do__2);
        // Nested parcelables receive the caller's write flags i unchanged.
        prn.do__9(parcel, 2, if__2, i, false);
        prn.do__9(parcel, 3, for_, i, false);
        prn.do__3(parcel, header);
    }

    private final ConnectionResult if__2;
    private final com.google.android.gms.common.internal.n for_;
    public static final Parcelable.Creator<aq> CREATOR = new ar();

}
