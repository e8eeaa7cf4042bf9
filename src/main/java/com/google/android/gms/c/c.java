/*
 * Declares an empty class that implements the location nul interface and adds no members.
 */
package com.google.android.gms.c;

public final class c implements com.google.android.gms.location.nul {
}
