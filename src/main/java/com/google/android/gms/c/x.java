/*
 * Implements com7 by wrapping the client and request in a y and returning whatever client.do__3
 * returns for it.
 */
package com.google.android.gms.c;

public final class x implements com.google.android.gms.location.com7 {
    @Override
    public final com.google.android.gms.common.api.com3<com.google.android.gms.location.com5> do__2(com.google.android.gms.common.api.com2 client, com.google.android.gms.location.com3 request) {
        return client.do__3(new y(this, client, request, null));
    }
}
