/*
 * Empty class with no members; ae's static initializer creates one instance of it.
 */
package com.google.android.gms.c;

public final class af
{
}
