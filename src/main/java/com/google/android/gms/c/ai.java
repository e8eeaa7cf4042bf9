/*
 * Concrete ak callback whose do__5 does nothing with the aq it receives.
 */
package com.google.android.gms.c;

public class ai extends ak
{

    @Override
    public void do__5(aq resolveaccountresponse)
    {
    }
}
