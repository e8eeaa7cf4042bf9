/*
 * Wraps a Context and forwards package lookups to its PackageManager, fetching the manager on each
 * call. An unknown package name raises NameNotFoundException to the caller.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class com4 {
    private Context do__2;

    public com4(final Context context) {
        this.do__2 = context;
    }

    public final ApplicationInfo do__2(final String s, final int n) throws PackageManager.NameNotFoundException {
        return this.do__2.getPackageManager().getApplicationInfo(s, n);
    }

    public final CharSequence do__3(final String s) throws PackageManager.NameNotFoundException {
        // The label lookup first fetches the ApplicationInfo with flags 0.
        return this.do__2.getPackageManager().getApplicationLabel(this.do__2.getPackageManager().getApplicationInfo(s, 0));
    }

    public final PackageInfo if__2(final String s, final int n) throws PackageManager.NameNotFoundException {
        return this.do__2.getPackageManager().getPackageInfo(s, n);
    }
}
