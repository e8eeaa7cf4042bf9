/*
 * Keeps one process-wide com4, created on first request from the caller's application context, or
 * from the given context itself when that is null.
 */
package com.google.android.gms.c;

import android.content.Context;

public final class com5 {
    private static com5 if__2;
    private com4 do__2;

    static {
        com5.if__2 = new com5();
    }

    public com5() {
        this.do__2 = null;
    }

    public static com4 do__2(final Context context) {
        return com5.if__2.if__2(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one com4. After the first call the
     * context argument is ignored.
     */
    private final synchronized com4 if__2(final Context context) {
        if (this.do__2 == null) {
            final Context context2 = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.do__2 = new com4(context2);
        }
        return this.do__2;
    }
}
