/*
 * Api client contract adding two calls, one taking an aj callback.
 */
package com.google.android.gms.c;

import com.google.android.gms.common.api.Api;

public interface ad
        extends Api.Client
{
    public abstract void try_();

    public abstract void do__3(aj signincallbacks);
}
