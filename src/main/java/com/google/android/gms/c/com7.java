/*
 * Serves the flag-provider interface on the binder side and converts binders back into com6. The
 * constructor attaches this object under the flag-provider descriptor, which lets asInterface
 * return the object itself within the same process instead of a com8 proxy, and a null binder
 * gives null. onTransact reads each call's arguments from the request parcel in a fixed order,
 * calls the matching method and writes the result into the reply.
 */
package com.google.android.gms.c;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class com7 extends av implements com6 {
    public com7() {
        this.attachInterface(this, "com.google.android.gms.flags.IFlagProvider");
    }

    public static com6 asInterface(final IBinder binder) {
        com6 flagProvider;
        if (binder == null) {
            flagProvider = null;
        } else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.flags.IFlagProvider");
            if (queryLocalInterface instanceof com6) {
                return (com6) queryLocalInterface;
            }
            return new com8(binder);
        }
        return flagProvider;
    }

    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        boolean b;
        // Codes handled by the inherited do__6 return true here without reaching the switch.
        if (this.do__6(n, parcel, parcel2, n2)) {
            b = true;
        } else {
            // Codes 1 to 5 map to init and to the boolean, int, long and string lookups. Arguments
            // are read as key, default, then option, so the calling side must write them in that
            // order.
            switch (n) {
                // Any other code reports false, leaving the transaction unhandled.
                default:
                    b = false;
                    break;
                case 1:
                    this.init(com.google.android.gms.b.aux.aux_2.do__3(parcel.readStrongBinder()));
                    // The no-exception marker goes into the reply before any result, so the caller
                    // reads it first.
                    parcel2.writeNoException();
                    b = true;
                    break;
                case 2: {
                    final boolean booleanFlagValue = this.getBooleanFlagValue(parcel.readString(), aw.do__6(parcel), parcel.readInt());
                    parcel2.writeNoException();
                    aw.do__5(parcel2, booleanFlagValue);
                    b = true;
                    break;
                }
                case 3: {
                    final int intFlagValue = this.getIntFlagValue(parcel.readString(), parcel.readInt(), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(intFlagValue);
                    b = true;
                    break;
                }
                case 4: {
                    final long longFlagValue = this.getLongFlagValue(parcel.readString(), parcel.readLong(), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeLong(longFlagValue);
                    b = true;
                    break;
                }
                case 5: {
                    final String stringFlagValue = this.getStringFlagValue(parcel.readString(), parcel.readString(), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeString(stringFlagValue);
                    b = true;
                    break;
                }
            }
        }
        return b;
    }
}
