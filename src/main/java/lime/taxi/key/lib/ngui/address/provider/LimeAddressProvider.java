/*
 * Address provider backed by the service's own address base. Nearby search sends a
 * ParamReqNearestAdr through SessionController and turns each distinct response into a
 * LimeAddress. Screen choice goes through resolveFragment. fromSerialized rebuilds a Lime address
 * by looking up its place, building or city in the older local tables.
 */
package lime.taxi.key.lib.ngui.address.provider;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.old.Building;
import lime.taxi.key.lib.dao.addressbase.old.City;
import lime.taxi.key.lib.dao.addressbase.old.Place;
import lime.taxi.key.lib.dao.dbhelpers.old.AddressBuildingDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.old.AddressCityDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.old.AddressPlaceDBHelper;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.LimeBuildingAddress;
import lime.taxi.key.lib.ngui.address.LimeCityAddress;
import lime.taxi.key.lib.ngui.address.LimePlaceAddress;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.builder.AddressBuilder;
import lime.taxi.key.lib.ngui.address.old.BuildingAddress;
import lime.taxi.key.lib.ngui.address.old.CityOnlyAddress;
import lime.taxi.key.lib.ngui.address.old.PlaceAddress;
import lime.taxi.key.lib.ngui.frmAddressCommentLime;
import lime.taxi.key.lib.ngui.frmSuggestLime;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;

public class LimeAddressProvider extends AddressProvider {

    private AppLogger logger = AppLogger.getInstance();

    @Override
    public List<Address> searchNearby(double latitude, double longitude, double radius, int limit) {
        ParamReqNearestAdr req = new ParamReqNearestAdr();
        // The request range is the radius times 1000, e.g. a radius of 0.5 gives 500.
        req.setRange(radius * 1000);
        Point coord = new Point();
        coord.setLat(latitude);
        coord.setLon(longitude);
        req.setCoord(coord);
        req.setLimit(limit);
        req.setAuthrec(SessionController.getInstance().getSettings().getAuthRec());

        List<Address> result = new ArrayList<>();
        try {
            List<RespAddressInfo> rs = SessionController.getInstance().getNearestAddresses(req);
            // A response with the same type and idx as an address already collected is dropped, so
            // the first one is kept. Each response is compared with every address collected so
            // far.
            for(RespAddressInfo i: rs) {
                boolean found = false;
                for(Address a: result)  {
                    int id = i.getIdx();
                    if (a.serialized().getType().equals(i.getType()) && ((SerializedLimeAddress)a.serialized()).getIdx() == id) {
                        found = true;
                    }
                }
                if (!found) {
                    Address a = LimeAddress.Companion.create(i, null);
                    result.add(a);
                }
            }
        } catch(Exception e) {
            // Errors are only printed. Addresses collected before the failure are still returned,
            // and the list is empty if the request itself failed.
            e.printStackTrace();
        }
        logger.info("result search size=" + result.size());
        return result;
    }

    @Override
    public Fragment createSuggestFragment(String baseType, String text, boolean departure) {
        reset();
        builder = new AddressBuilder(text, baseType, departure);
        return frmSuggestLime.Companion.create();
    }

    @Override
    public Fragment createCustomFragment(String baseType, String text) {
        reset();
        // The custom path always builds with the departure flag set to true.
        builder = new AddressBuilder(text, baseType, true);
        return frmAddressCommentLime.create();
    }

    @Override
    public Fragment nextFragment() {
        return resolveFragment();
    }

    @Override
    public Fragment createSearchFragment(String baseType, String text, boolean departure) {
        // No reset here, so resolveFragment decides from the kept address and the new builder.
        builder = new AddressBuilder(text, baseType, departure);
        return resolveFragment();
    }

    /**
     * The builder must be set before this runs. With the builder enabled and an unspecified Lime
     * address: a building goes to suggestions, a place with details to suggestions, a place
     * without details to null, and any other Lime kind to the comment screen. A specified Lime
     * address gives null. For other addresses, an unspecified one goes to the comment screen when
     * the builder is enabled or it is a map address.
     */
    private Fragment resolveFragment(){
        if(builder.isEnabled() && address instanceof LimeAddress){
            if(!address.isSpecified()) {
                LimeAddress limeAddress = (LimeAddress)address;
                if(limeAddress instanceof LimeBuildingAddress){
                    return frmSuggestLime.Companion.create();
                } else if(limeAddress instanceof LimePlaceAddress){
                    if (limeAddress.getAddressInfo().getHasDetail())
                    {
                        return frmSuggestLime.Companion.create();
                    }
                } else {
                    return frmAddressCommentLime.create();
                }
            }
        } else if((builder.isEnabled() || address instanceof MapAddress) && !address.isSpecified()){
            return frmAddressCommentLime.create();
        }
        return null;
    }


    /**
     * The serialized subclass picks the place, building or city table, and the row is looked up by
     * idx. A RespAddressInfo is filled with coordinates, the first line with the comment removed,
     * the second line, idx and a type string. When no row matches or anything throws, the result
     * is Address.nullAddress.
     */
    public static Address fromSerialized(SerializedLimeAddress sa) {
        try {
            RespAddressInfo rai = new RespAddressInfo();
            if (sa instanceof SerializedLimePlaceAddress) {
                Place place = AddressPlaceDBHelper.getInstance().getPlaceById(sa.getIdx());
                // A missing place falls through to the building and city checks, which do not
                // match a place, so nullAddress is returned.
                if (place != null) {
                    PlaceAddress pa = new PlaceAddress(place, sa.getComment());
                    rai.setCoords(pa.point());
                    rai.setFirstLine(LimeAddressProvider.removeComment(pa.display().subtitle(), sa.getComment()));
                    rai.setPlaceName(pa.getPlace().getName());
                    rai.setSecondLine(pa.display().description());
                    rai.setIdx(pa.getPlace().getIdx());
                    rai.setType("place");
                    return new LimePlaceAddress(rai, sa.getComment());
                }
            }
            if (sa instanceof SerializedLimeBuildingAddress) {
                Building building = AddressBuildingDBHelper.getInstance().getBuildingById(sa.getIdx());
                if (building != null) {
                    BuildingAddress ba = new BuildingAddress(building, sa.getComment());
                    rai.setCoords(ba.point());
                    rai.setFirstLine(LimeAddressProvider.removeComment(ba.display().subtitle(), sa.getComment()));
                    rai.setUlicaName(building.getUlicaRef().getName());
                    rai.setHouseNumber(building.getName());
                    rai.setSecondLine(ba.display().description());
                    rai.setIdx(ba.getBaseAddress().getIdx());
                    rai.setType("building");
                    return new LimeBuildingAddress(rai, sa.getComment());
                }
            }
            if (sa instanceof SerializedLimeCityAddress) {
                City city = AddressCityDBHelper.getInstance().getCityById(sa.getIdx());
                if (city != null) {
                    CityOnlyAddress ca = new CityOnlyAddress(city, sa.getComment());
                    rai.setCoords(ca.point());
                    rai.setCityName(city.getName());
                    rai.setFirstLine(LimeAddressProvider.removeComment(ca.display().subtitle(), sa.getComment()));
                    rai.setSecondLine(ca.display().description());
                    rai.setIdx(ca.getBaseAddress().getIdx());
                    rai.setType("city");
                    return new LimeCityAddress(rai, sa.getComment());
                }
            }
            return Address.nullAddress;
        }
        catch(Exception e) {
            return Address.nullAddress;
        }
    }
    /**
     * Removes the last ", " + comment from the text, e.g. "Main St 5, gate 2" with comment "gate
     * 2" becomes "Main St 5". A null or empty comment returns the text unchanged. If that suffix
     * is absent, lastIndexOf gives -1 and StringBuilder.replace throws, which the catch in
     * fromSerialized turns into nullAddress.
     */
    private static String removeComment(String address, String comment) {
        if (!TextUtils.isEmpty(comment)) {
            StringBuilder stb = new StringBuilder(address);
            String st = ", "+comment;
            stb.replace(address.lastIndexOf(st), address.lastIndexOf(st) + st.length(), "");
            return stb.toString();
        }
        return address;
    }
}
