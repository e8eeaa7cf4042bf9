/*
 * Holds client details for v1: an inviter reference code, a can-become-friend flag, a bonus sum
 * and an additional message. Unlike the other converters beside it, createFrom starts from a v2
 * ParamRespConfig rather than a v2 class of the same name. It reads all four values out of that
 * config's client info object.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class ParamRespClientInfo implements Serializable

{

    private static final long serialVersionUID = 1L;

        String refInviterCode;
        boolean canBecomeFriend;
        /**
         * bonusSum is a double, so the amount is carried as floating point with no rounding here.
         */
        double bonusSum;   
        String addMessage;
        
        public void setRefInviterCode(String refInviterCode)
        {
            this.refInviterCode = refInviterCode;
        }
        
        public String getRefInviterCode()
        {
            return refInviterCode;
        }
        
        public void setCanBecomeFriend(boolean canBecomeFriend)
        {
            this.canBecomeFriend = canBecomeFriend;
        }
        
        public boolean getCanBecomeFriend()
        {
            return canBecomeFriend;
        }
        
        public void setBonusSum(double bonusSum)
        {
            this.bonusSum = bonusSum;
        }
        
        public double getBonusSum()
        {
            return bonusSum;
        }
        
        public void setAddMessage(String addMessage)
        {
            this.addMessage = addMessage;
        }
        
        public String getAddMessage()
        {
            return addMessage;
        }

        @Override
        public String toString()
        {
            return "ParamRespClientInfo [refInviterCode = " + refInviterCode 
            		+ ", canBecomeFriend=" + canBecomeFriend + 
                    ", bonusSum=" + bonusSum +
                    ", addMessage=" + addMessage + 
                   "]";
        }
        
        /**
         * Returns null only when the config itself is null. Each of the four values is read
         * through a separate getClientInfo() call on the config.
         */
        public static ParamRespClientInfo createFrom(ParamRespConfig obj)
    	{
    		if (obj == null) return null;
    		ParamRespClientInfo res = new ParamRespClientInfo();
    		res.setRefInviterCode(obj.getClientInfo().getRefInviterCode());
    		res.setCanBecomeFriend(obj.getClientInfo().getCanBecomeFriend());
    		res.setBonusSum(obj.getClientInfo().getBonusSum());
    		res.setAddMessage(obj.getClientInfo().getAddMessage());
    		return res;
    	}
    
}
