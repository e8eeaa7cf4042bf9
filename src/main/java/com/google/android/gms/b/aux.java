/*
 * Binder interface for the IObjectWrapper descriptor, with a stub that registers itself under that
 * descriptor and converts raw binders to the interface.
 */
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.location.internal.av;

public interface aux
        extends IInterface
{

    public static class aux_2 extends av
            implements aux
    {

        public static aux do__3(IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            // A local implementation registered under the same descriptor is reused as is; any
            // other binder is wrapped in a con proxy, and null input yields null.
            IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if(iinterface instanceof aux)
                return (aux)iinterface;
            else
                return new con(ibinder);
        }

        public aux_2()
        {
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }
    }

}
