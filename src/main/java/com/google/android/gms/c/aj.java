/*
 * Binder callback interface with one method that receives an aq response.
 */
package com.google.android.gms.c;

import android.os.IInterface;

public interface aj
        extends IInterface
{

    public abstract void do__5(aq resolveaccountresponse);
}
