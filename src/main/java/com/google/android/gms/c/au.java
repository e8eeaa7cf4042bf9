/*
 * Base proxy over a remote IBinder and its interface descriptor. if__2() obtains a Parcel already
 * stamped with the descriptor. Subclasses fill that parcel and pass it to do__6, if__3 or for_,
 * each of which recycles it. do__6 returns the reply for the caller to read and recycle, if__3
 * recycles the reply itself, and for_ sends one-way.
 */
package com.google.android.gms.c;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class au
        implements IInterface
{

    private final IBinder do__2;
    private final String if__2;

    protected au(IBinder ibinder, String s)
    {
        do__2 = ibinder;
        if__2 = s;
    }

    @Override
    public IBinder asBinder()
    {
        return do__2;
    }

    protected final Parcel do__6(int i, Parcel parcel)
            throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        try
        {
            do__2.transact(i, parcel, parcel1, 0);
            parcel1.readException();
        }
        catch(RuntimeException runtimeexception)
        {
            // On success the reply goes back to the caller, who then owns it, so it is recycled
            // here only when a RuntimeException escapes.
            parcel1.recycle();
            throw runtimeexception;
        }
        finally
        {
            parcel.recycle();
        }
        return parcel1;
    }

    protected final void for_(int i, Parcel parcel)
            throws RemoteException
    {
        try
        {
            // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the call does not
            // wait for the remote side.
            do__2.transact(i, parcel, null, 1);
        }
        finally
        {
            parcel.recycle();
        }
    }

    protected final Parcel if__2()
    {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(if__2);
        return parcel;
    }

    protected final void if__3(int i, Parcel parcel)
            throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        try
        {
            do__2.transact(i, parcel, parcel1, 0);
            parcel1.readException();
        }
        finally
        {
            parcel.recycle();
            parcel1.recycle();
        }
    }
}
