/*
 * Abstract parcelable base whose describeContents returns 0, declaring no file descriptors in the
 * parcelled form.
 */
package com.google.android.gms.c;

public abstract class aux
        implements com1
{
    @Override
    public final int describeContents()
    {
        return 0;
    }

}
