/*
 * Proxy side of the aux interface that passes a remote binder and the IObjectWrapper descriptor to
 * its base class.
 */
package com.google.android.gms.b;

import android.os.IBinder;

import com.google.android.gms.location.internal.au;

public final class con extends au
        implements aux
{

    con(IBinder ibinder)
    {
        super(ibinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
