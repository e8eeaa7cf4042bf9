/*
 * Unchecked wrapper; com6 unwraps its cause when that cause is an Exception.
 */
package com.google.android.gms.e;

public class com1 extends RuntimeException {
    public com1(Throwable th) {
        super(th);
    }
}
