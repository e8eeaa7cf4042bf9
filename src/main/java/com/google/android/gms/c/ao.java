/*
 * Parcelable request that pairs an int with an l payload, written as fields 1 and 2 for ap to read
 * back.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

public final class ao extends aux
{

    private com.google.android.gms.common.internal.l if__2;
    private int do__2;

    ao(int i, com.google.android.gms.common.internal.l payload)
    {
        do__2 = i;
        if__2 = payload;
    }

    /**
     * The public constructor fixes the int at 1. ap uses the package-private constructor to
     * restore whatever value was parcelled.
     */
    public ao(com.google.android.gms.common.internal.l payload)
    {
        this(1, payload);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int header = prn.do__2(parcel);
        prn.do__5(parcel, 1, do__2);
        prn.do__9(parcel, 2, if__2, i, false);
        prn.do__3(parcel, header);
    }

    public static final Parcelable.Creator<ao> CREATOR = new ap();

}
