/*
 * Call object created by x that keeps the location request. When run, it casts its client to q and
 * calls do__18 with the request, itself and a tag that is null in every instance. for__2 turns a
 * Status into a com5 that carries it.
 */
package com.google.android.gms.c;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

final class y extends com.google.android.gms.location.com2.aux {
    private com.google.android.gms.location.com3 if__4;
    private String for__3;

    /**
     * The client passed in must be a q, or the cast throws ClassCastException.
     */
    @Override
    protected final void if__5(com.google.android.gms.common.api.aux.nul client) throws RemoteException {
        ((q) client).do__18(this.if__4, this, this.for__3);
    }

    y(x api, com.google.android.gms.common.api.com2 client, com.google.android.gms.location.com3 request, String tag) {
        super(client);
        this.if__4 = request;
        this.for__3 = null;
    }

    @Override
    public final com.google.android.gms.common.api.com7 for__2(Status status) {
        return new com.google.android.gms.location.com5(status);
    }
}
