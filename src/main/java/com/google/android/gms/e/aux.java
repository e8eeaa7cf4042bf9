/*
 * Maps a finished com2 to a continuation result, and may throw.
 */
package com.google.android.gms.e;

public interface aux<TResult, TContinuationResult> {
    TContinuationResult do__2(com2<TResult> task) throws com.google.android.gms.common.api.con;
}
