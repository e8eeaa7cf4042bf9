/*
 * Adapts a RespAddressInfo to the suggestion row: it takes both display lines from it, adds an
 * optional suffix to the first line and picks an icon from the address type.
 */
package lime.taxi.key.lib.ngui.address.suggest;

import android.text.TextUtils;

import lime.taxi.key.lib.ngui.address.PlacesIcons;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;

public class LimeSuggest extends SuggestPart {


    RespAddressInfo addressInfo;
    String suffix;

    public LimeSuggest(RespAddressInfo addressInfo, String suffix){
        this.addressInfo=addressInfo;
        this.suffix=suffix;
    }

    public String getAddressType(){ return  addressInfo.getType(); }

    public RespAddressInfo getAddressInfo() {
        return addressInfo;
    }

    public String getSuffix() {
        return suffix;
    }

    @Override
    public Integer getIconResId() {

        // Picks the icon by address type, and any type not listed gets the generic place icon. A
        // null type throws NullPointerException, because a switch on a String cannot take null.
        switch(addressInfo.getType()){
            case "city": {return R.drawable.ic_location_city_grey600_24dp;}
            case "street": {return R.drawable.ic_flag_grey600_24dp;}
            case "building": {return R.drawable.ic_home_grey600_24dp;}
            case "place": {
                // A place uses the PlacesIcons constant named by its icon file name. If no
                // constant matches, or the name is null, valueOf throws and the generic place icon
                // is used.
                try{return PlacesIcons.valueOf(addressInfo.getIconFileName()).iconRes();}
                catch(Exception e){return R.drawable.ic_place_grey600_24dp;}
            }
            default: {return R.drawable.ic_place_grey600_24dp;}
        }

    }

    @Override
    public String getFirstLine() {
        // The suffix is added after a comma only when it is non-empty. For example, first line "A"
        // with suffix "1" gives "A, 1", while a null or empty suffix leaves "A".
        if(!TextUtils.isEmpty(suffix))
            return addressInfo.getFirstLine()+", "+suffix;
        else
            return addressInfo.getFirstLine();
    }

    @Override
    public String getSecondLine() {
        return addressInfo.getSecondLine();
    }

    @Override
    public String getExtraText(){ return ""; }
}
