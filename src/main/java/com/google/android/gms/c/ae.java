/*
 * Immutable sign-in options with eight fields read through getters. The only instance built here
 * is the static do__2 default that ab substitutes for null options. The constructor sets every
 * field to false or null, so every getter on do__2 returns false or null.
 */
package com.google.android.gms.c;

import com.google.android.gms.common.api.Api;

public final class ae
        implements Api.ApiOptions.com1
{

    public static final ae do__2;
    private final String try_;
    private final String int_;
    private final Long case_;
    private final boolean if__2;
    private final boolean for_;
    private final boolean new_;
    private final boolean byte_;
    private final Long char_;

    static
    {
        new af();
        // ab hands this default to the client when the caller supplies no options.
        do__2 = new ae(false, false, null, false, null, false, null, null);
    }

    private ae(boolean offlineAccess, boolean forceCodeRefresh, String serverClientId, boolean idTokenRequested, String accountName, boolean hostedDomainRequested, Long expirationTime, Long sessionExpiration)
    {
        if__2 = false;
        for_ = false;
        int_ = null;
        new_ = false;
        byte_ = false;
        try_ = null;
        case_ = null;
        char_ = null;
    }


    /**
     * Getter names do not match field names: byte_() returns case_, case_() returns char_, and so
     * on, so map each getter by its body and not its name.
     */
    public final Long byte_()
    {
        return case_;
    }

    public final Long case_()
    {
        return char_;
    }

    public final boolean do__2()
    {
        return if__2;
    }

    public final String for_()
    {
        return int_;
    }

    public final boolean if__2()
    {
        return for_;
    }

    public final boolean int_()
    {
        return new_;
    }

    public final String new_()
    {
        return try_;
    }

    public final boolean try_()
    {
        return byte_;
    }

}
