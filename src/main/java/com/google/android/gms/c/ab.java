/*
 * Builds the client for SignIn.API by passing the framework arguments, the ae options and a fixed
 * true flag to the an constructor.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class ab extends Api.AbstractClientBuilder
{

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener failedListener)
    {
        // Options arrive untyped, so a non-ae object throws ClassCastException here. Null falls
        // back to the shared ae.do__2 defaults, which lets callers pass no options.
        ae options = (ae)obj;
        if(options == null)
            options = ae.do__2;
        return new an(context, looper, true, clientSettings, options, connectionCallbacks, failedListener);
    }

    ab()
    {
    }
}
