/*
 * Carries the arguments of a location call across a Binder boundary: a version, an s request, up
 * to three callback interfaces and a PendingIntent. The constructor takes raw IBinder objects, as
 * the creator v reads them, and turns each non-null one into an interface object. writeToParcel
 * reverses this by writing each interface's asBinder() under the same field ids 1 to 6 that v
 * reads. The two static factories build version-2 instances that carry one callback and an
 * optional fused callback.
 */
package com.google.android.gms.c;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class u extends aux {
    public static final Parcelable.Creator<u> CREATOR = new v();
    private com.google.android.gms.location.lpt6 for_;
    private d try_;
    private com.google.android.gms.location.lpt3 new_;
    private s if__2;
    private PendingIntent int_;
    /**
     * Written as field 1; v uses 1 when the parcel lacks this field, while both factories here
     * pass 2.
     */
    private int do__2;

    u(int version, s request, IBinder listenerBinder, PendingIntent pendingIntent, IBinder callbackBinder, IBinder fusedCallbackBinder) {
        d fusedCallback;
        this.do__2 = version;
        this.if__2 = request;
        this.for_ = listenerBinder == null ? null : com.google.android.gms.location.lpt7.do__3(listenerBinder);
        this.int_ = pendingIntent;
        this.new_ = callbackBinder == null ? null : com.google.android.gms.location.lpt4.do__4(callbackBinder);
        if (fusedCallbackBinder != null) {
            if (fusedCallbackBinder == null) {
                fusedCallback = null;
            } else {
                // Use the local implementation when the binder lives in this process, else wrap it in a proxy.
                IInterface queryLocalInterface = fusedCallbackBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
                fusedCallback = queryLocalInterface instanceof d ? (d) queryLocalInterface : new f(fusedCallbackBinder);
            }
        } else {
            fusedCallback = null;
        }
        this.try_ = fusedCallback;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // start is handed back to prn.do__3 once all six fields are written.
        int start = prn.do__2(parcel);
        prn.do__5(parcel, 1, this.do__2);
        prn.do__9(parcel, 2, this.if__2, flags, false);
        // A missing listener goes out as a null binder, and the constructor maps a null binder
        // back to a null field.
        prn.do__8(parcel, 3, this.for_ == null ? null : this.for_.asBinder(), false);
        prn.do__9(parcel, 4, this.int_, flags, false);
        prn.do__8(parcel, 5, this.new_ == null ? null : this.new_.asBinder(), false);
        prn.do__8(parcel, 6, this.try_ != null ? this.try_.asBinder() : null, false);
        prn.do__3(parcel, start);
    }

    /**
     * callback must be non-null because its asBinder() is called here; fusedCallback may be null.
     */
    public static u do__2(com.google.android.gms.location.lpt3 callback, d fusedCallback) {
        return new u(2, null, null, null, callback.asBinder(), fusedCallback != null ? fusedCallback.asBinder() : null);
    }

    /**
     * listener must be non-null for the same reason; request, PendingIntent and the plain callback
     * are left null.
     */
    public static u do__3(com.google.android.gms.location.lpt6 listener, d fusedCallback) {
        return new u(2, null, listener.asBinder(), null, null, fusedCallback != null ? fusedCallback.asBinder() : null);
    }
}
