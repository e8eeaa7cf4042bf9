/*
 * Holds the v1 parameters of a PIN request, a phone string and an int config id, and converts them
 * to the v2 class of the same name.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqRequestPin implements Serializable
{
    private static final long	serialVersionUID	= 1L;

    String phone;
    int configid;

    public ParamReqRequestPin()
    {
    }

    public ParamReqRequestPin(String phone, int configid)
    {
        this.configid = configid;
        this.phone = phone;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public int getConfigid()
    {
        return configid;
    }

    public void setConfigid(int configid)
    {
        this.configid = configid;
    }

    @Override
    public String toString()
    {
        return "ParamReqRequestPin [configid=" + configid + ", phone=" + phone + "]";
        
    }
    
    /**
     * Unlike the request classes beside it, this one has no auth record to convert, so only
     * configid and phone are copied. Null input returns null.
     */
    public static lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin createFrom(ParamReqRequestPin obj)
    {
    	if (obj == null) return null;
    	lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin res = new lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin();
    	res.setConfigid(obj.getConfigid());
    	res.setPhone(obj.getPhone());
    	return res;
    }

}
