/*
 * Declares a marker interface that extends Parcelable and adds no methods.
 */
package com.google.android.gms.c;

import android.os.Parcelable;

public interface com1 extends Parcelable {
}
