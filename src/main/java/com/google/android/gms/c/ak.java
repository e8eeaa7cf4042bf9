/*
 * Binder stub for the ISignInCallbacks descriptor that dispatches incoming transactions by code.
 * do__6 is tried first. Otherwise codes 3, 4, 6, 7 and 8 read their parcelable arguments, and only
 * code 8 passes its decoded aq to do__5.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public abstract class ak extends av
        implements aj
{
    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
    {
        // A transaction claimed by do__6 returns at once, skipping the switch and the reply write.
        if(do__6(i, parcel, parcel1, j))
            return true;
        switch(i)
        {
        default:
            // An unknown code returns false and writes no reply.
            return false;

        case 3: // '\003'
            aw.do__2(parcel, ConnectionResult.CREATOR);
            aw.do__2(parcel, ag.CREATOR);
            break;

        case 4: // '\004'
        case 6: // '\006'
            aw.do__2(parcel, Status.CREATOR);
            break;

        case 7: // '\007'
            aw.do__2(parcel, Status.CREATOR);
            aw.do__2(parcel, GoogleSignInAccount.CREATOR);
            break;

        case 8: // '\b'
            do__5(aw.do__2(parcel, aq.CREATOR));
            break;
        }
        // Each code handled by the switch writes a no-exception marker so the caller's
        // readException succeeds.
        parcel1.writeNoException();
        return true;
    }

    public ak()
    {
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
    }
}
