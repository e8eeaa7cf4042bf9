/*
 * Parcelable result carrying two ints and an Intent, with a Status derived from the second int: 0
 * maps to Status.do__2 and any other value to Status.new_. Fields are written as ids 1 to 3, the
 * same ids ah reads.
 */
package com.google.android.gms.c;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class ag extends aux implements Result
{

    private int do__2;

    public ag()
    {
        // The private two-argument constructor builds (2, 0, null), so this default has if__2 = 0
        // and getStatus returns Status.do__2.
        this(0, null);
    }

    ag(int i, int j, Intent intent)
    {
        do__2 = i;
        if__2 = j;
        for_ = intent;
    }

    private ag(int i, Intent intent)
    {
        this(2, 0, null);
    }

    @Override
    public final Status getStatus()
    {
        if(if__2 == 0)
            return Status.do__2;
        else
            return Status.new_;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int header = prn.do__2(parcel);
        prn.do__5(parcel, 1, do__2);
        prn.do__5(parcel, 2, if__2);
        prn.do__9(parcel, 3, for_, i, false);
        prn.do__3(parcel, header);
    }

    private int if__2;
    private Intent for_;
    public static final Parcelable.Creator<ag> CREATOR = new ah();


}
