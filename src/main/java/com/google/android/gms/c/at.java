/*
 * Lazily created single instance held in an AtomicReference.
 */
package com.google.android.gms.c;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public final class at
{

    public static void do__3(com.google.firebase.aux app)
    {
    }

    private at(Context context)
    {
    }

    public static at do__2(Context context)
    {
        // compareAndSet keeps the first stored instance when threads race. A losing call still
        // constructs an at but returns the stored one.
        do__2.compareAndSet(null, new at(context));
        return do__2.get();
    }

    private static final AtomicReference<at> do__2 = new AtomicReference<>();

}
