/*
 * Empty class implementing com.google.firebase.aux.con, with no members of its own.
 */
package com.google.android.gms.c;

public final class as
        implements com.google.firebase.aux.con
{
}
