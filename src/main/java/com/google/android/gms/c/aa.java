/*
 * Constants that pair client builders with client keys to form two Api definitions, "SignIn.API"
 * built by ab and "SignIn.INTERNAL_API" built by ac, plus profile and email scopes.
 */
package com.google.android.gms.c;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class aa
{

    public static final Api.AbstractClientBuilder<an, ae> do__2 = new ab();
    private static Api.ClientKey<an> for_ = new Api.ClientKey<>();
    private static Api.AbstractClientBuilder<an, Object> new_ = new ac();
    private static Api.ClientKey<an> int_ = new Api.ClientKey<>();
    /**
     * Static fields initialize in textual order, so this line must stay below new_ and int_ or it
     * would receive nulls.
     */
    private static Api<Object> case_ = new Api<>("SignIn.INTERNAL_API", new_, int_);
    public static final Api<ae> if__2 = new Api<>("SignIn.API", do__2, for_);
    private static Scope try_ = new Scope("profile");
    private static Scope byte_ = new Scope("email");

}
