/*
 * Lazily created singleton placed in front of Context.bindService. do__4 refuses to bind, logging
 * a warning and returning false, when the intent names a component whose package
 * com.google.android.gms.common.util.aux.do__2 reports as stopped. do__3 is the short form and
 * uses the context's class name as the caller name.
 */
package com.google.android.gms.common.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public final class aux {
    /**
     * volatile, so the double-checked lock in do__2 publishes a fully built instance to other
     * threads.
     */
    private static volatile aux if__2 = null;
    private static final Object do__2 = new Object();
    private static boolean for_ = false;
    private final List<String> int_ = Collections.EMPTY_LIST;
    private final List<String> new_ = Collections.EMPTY_LIST;
    private final List<String> try_ = Collections.EMPTY_LIST;
    private final List<String> byte_ = Collections.EMPTY_LIST;

    private aux() {
    }

    /**
     * Checks once without the lock and again inside it, so two threads racing on first use still
     * create only one instance.
     */
    public static aux do__2() {
        if (if__2 == null) {
            synchronized (do__2) {
                if (if__2 == null) {
                    if__2 = new aux();
                }
            }
        }
        return if__2;
    }

    public final boolean do__4(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, int flags) {
        // An intent without an explicit component skips the stopped-package check and goes
        // straight to bindService.
        ComponentName component = intent.getComponent();
        // Refuse to bind into a package that is in the stopped state.
        if (component == null ? false : com.google.android.gms.common.util.aux.do__2(context, component.getPackageName())) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        return context.bindService(intent, serviceConnection, flags);
    }

    public final boolean do__3(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        return do__4(context, context.getClass().getName(), intent, serviceConnection, flags);
    }
}
