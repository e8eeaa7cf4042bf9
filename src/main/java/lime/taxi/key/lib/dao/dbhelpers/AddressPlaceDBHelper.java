/*
 * Reads public places from the SQLite address database and turns each row into a Place with its
 * city, category, building and the building's street attached when present. It offers four
 * lookups: a full-text or per-city search with ranking weights, the nearest places around a point,
 * one place by id, and the places on one building. All four share the PLACE_SELECT column list,
 * get their cursor from getCursorForRawSelect, which returns null on failure, and build objects
 * with createPlaceObjFromRecN. getInstance supplies the shared instance and its database helper,
 * which every query needs.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.b.com9;
import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.dao.addressbase.PlacesCat;
import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.dao.addressbase.UlicaCat;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressPlaceDBHelperBase;
import lime.taxi.key.lib.ngui.a.d.com2;
import lime.taxi.taxiclient.webAPIv2.Point;

public class AddressPlaceDBHelper extends AddressPlaceDBHelperBase
{
    public  LimeTaxiAddressWorkDBHelper dbHelper;

    private static AddressPlaceDBHelper sInstance = null;

    /**
     * Use this rather than new. dbHelper is only assigned here, right after the first
     * construction, and every later call returns the same object.
     */
    public static AddressPlaceDBHelper getInstance()
    {
        if(sInstance == null)
        {
            sInstance = new AddressPlaceDBHelper();
            sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
        }
        return sInstance;
    }

    /**
     * Searches places and pairs each with a ranking weight. The list comes back in query order;
     * this method does not sort by weight. Any exception is logged, and whatever was read so far
     * is returned.
     */
    public List<com9<Integer, com2>> getPlaces
            (Integer cityid,
             List<FindRec> findParts
            ){
        logger.do_(true,"getPlace start");
        List<com9<Integer, com2>> res = new ArrayList<com9<Integer, com2>>();
        try {
            // Each search part becomes a prefix term followed by a space, then the end is trimmed.
            // For example, parts "len" and "pr" give the pattern "len* pr*".
            StringBuilder sb = new StringBuilder();
            for (FindRec fr:findParts) {
                sb.append(fr.getFindpart());
                sb.append("*");
                sb.append(" ");
            }
            String sFind = sb.toString().trim();
            SQLiteDatabase queryDB = dbHelper.getReadableDatabase();

            List<String> params = new ArrayList<String>();
            String select;
            // A pattern of just "*" carries no search text. In that case, instead of a full-text
            // match, the places of the given city are listed by name, at most 100, or those of the
            // default city when cityid is null. The MATCH branch has neither a city filter nor a
            // limit; there the city only raises the weight.
            if(!sFind.equals("*")){
                select = PLACE_SELECT + PLACE_WHERE_MATCH;
                params.add(sFind);
            }else {
                if (cityid == null) {
                    select = PLACE_SELECT + PLACE_WHERE_MATCH_DEFCITY;
                }else {
                    select = PLACE_SELECT + PLACE_WHERE_MATCH_CITYID;
                    params.add( Integer.toString(cityid));
                }
                select = select + " ORDER BY d.name LIMIT 100";
            }

            logger.do_(true,"select="+select);
            Cursor query = getCursorForRawSelect(queryDB
                 , select
                 ,params.toArray(new String[params.size()])
                    );
            if (query == null || query.getCount() == 0){
                logger.do_(true,"no records");
                return  res;
            }

            logger.do_(true,"select started");
            if (query.moveToFirst()) {
                do {
                    Place nextPlace = createPlaceObjFromRecN(query);

                    int weightValue = 0;
                    // Places in the wanted city, or in the default city when no cityid was given,
                    // start with a weight of 60 before match scores are added.
                    if((cityid == null && nextPlace.getCityRef() != null && nextPlace.getCityRef().getDefaultcity())
                            ||(cityid != null && nextPlace.getCityid() == cityid)
                    ){
                        weightValue = 60;
                    }

                    // offsets() gives groups of four numbers: column, term, byte offset, size
                    String offsData = query.getString(c_offsdata);
                    if(query.getString(c_offsdata) != null) {
                        String[] offsDataSplit = offsData.split(" ");
                        // Only complete groups of four numbers are read. For 8 numbers, ii runs 0
                        // and 1; for fewer than 4 numbers the loop does not run, and a null string
                        // is skipped by the check above.
                        for (int ii = 0; ii <= offsDataSplit.length / 4 - 1; ii++) {
                            int offsColumn = Integer.parseInt(offsDataSplit[ii * 4 + 0]);
                            int listnumber = Integer.parseInt(offsDataSplit[ii * 4 + 2]);
                            int offslen = Integer.parseInt(offsDataSplit[ii * 4 + 3]);
                            int currWeightValue = 0;
                            switch (offsColumn) {
                                case 0:
                                    // A hit in column 0 scores the square of how early it starts
                                    // plus how short it is. Offset 0 and size 4 give 15*15 + 11 =
                                    // 236; offset 10 and size 3 give 10*10 + 12 = 112; offsets of
                                    // 30 or more add only the size part. Hits in any other column
                                    // add their size.
                                    currWeightValue = Math.max(0, 15 - listnumber / 2);
                                    currWeightValue = currWeightValue * currWeightValue + Math.max(0, 15 - offslen);
                                    break;
                                default:
                                    currWeightValue = offslen;
                                    break;
                            }
                            weightValue += currWeightValue;
                        }
                    }
                    lime.taxi.key.lib.ngui.a.com9 listItem = new lime.taxi.key.lib.ngui.a.com9(
                            nextPlace
                            , null);
                    // Each result pairs the weight with a com2 built from a list item wrapping the
                    // place.
                    res.add(new com9(weightValue,new com2(listItem.if_())));

                } while (query.moveToNext());
            }
            if(query != null && !query.isClosed()) query.close();
            logger.do_(true,"getPlace end res.size="+res.size());
        }catch(Exception e) {
            logger.do__5(false, "getPlaces  error = ", e);
        }
        return res;
    }

    /**
     * Every query in this class starts from this text. Because place_fts is an inner join, only
     * places with a place_fts row are found. The other joins are outer, so a missing city,
     * category, building or street still returns the place. The c_ indexes read in
     * createPlaceObjFromRecN follow this column order, so columns can only be added or moved
     * together with them. The street comes from the building's idxstreet, not from d.ulicaid.
     */
    private static final String PLACE_SELECT =
            "select d.idx, d.name, d.comment, d.latitude,  d.longitude, d.namesyn,  d.displaypriority," +
                    "  d.cityid, c.name as c_02, c.defaultcity as c_03, c.latitude as c_05, c.longitude as c_06," +
                    "  d.publicplacecategoryid, pc.name as pc_02, pc.abbrs as pc_03, pc.iconfilename as pc_04," +
                    "  d.buildingid, b.name as b_02, b.idxstreet as b_03, b.latitude as b_04, b.longitude as b_05," +
                    "  d.ulicaid, u.name as u_02, u.comment as u_03, u.ulicacategoryid as u_04, u.displaypriority as u_07, u.cityid as u_08," +
                    "  uc.name as uc_02, uc.abbrs as uc_03," +
                    "   ucity.name as ucity_02, ucity.defaultcity as ucity_03, ucity.latitude as ucity_05, ucity.longitude as ucity_06," +
                    "  offsets(place_fts) as offsdata " +
                    " FROM place d " +
                    " JOIN place_fts f ON d.idx = f.docid" +
                    " LEFT OUTER JOIN city c on c.idx = d.cityid" +
                    " LEFT OUTER JOIN placescat pc on pc.idx = d.publicplacecategoryid" +
                    " LEFT OUTER JOIN building b on b.idx = d.buildingid" +
                    " LEFT OUTER JOIN ulica u on u.idx = b.idxstreet" +
                    " LEFT OUTER JOIN ulicacat uc on uc.idx = u.ulicacategoryid" +
                    " LEFT OUTER JOIN city ucity on ucity.idx = u.cityid" +
                    " ";

    private static final String PLACE_WHERE_MATCH =
                    " WHERE  "  +
                    " place_fts MATCH ?" ;
    private static final String PLACE_WHERE_MATCH_DEFCITY =
                    " WHERE  "  +
                    " lower(c.defaultcity) = 'true'" ;
    private static final String PLACE_WHERE_MATCH_CITYID =
                    " WHERE  "  +
                    " d.cityid = ?" ;

    /**
     * Returns null instead of throwing when rawQuery fails, and callers treat null like an empty
     * result.
     */
    private Cursor getCursorForRawSelect(SQLiteDatabase queryDB, String selectVar, String[] argumentsVar) {
        Cursor query = null;
        try {
            query = queryDB.rawQuery(selectVar, argumentsVar);
        }catch (Exception e) {
            logger.do__5(false,"read 1 error = ",e);
        }

        return query;
    }

    /**
     * Builds a Place from the cursor's current row without moving the cursor. A linked id of 0
     * means no linked row, so that reference is left unset. The street, and its category and city,
     * are attached only when the building exists.
     */
    private Place createPlaceObjFromRecN(Cursor queryv
    ){
        Place obj = null;

        int idxPlacescat = queryv.getInt(c_PUBLICPLACECATEGORYID);
        int idxCity = queryv.getInt(c_CITYID);
        int idxBuilding = queryv.getInt(c_BUILDINGID);
        int idxStreetBuilding = queryv.getInt(c_BUILDING_IDXSTREET);
        int idxUlicacatUlica = queryv.getInt(c_ULICA_ULICACATEGORYID);
        int idxCityUlica = queryv.getInt(c_ULICA_CITYID);
        int idxUlica = queryv.getInt(c_ULICAID);

        obj = new Place(queryv.getInt(c_idx)
                , queryv.getString(c_NAME)
                , idxPlacescat
                , idxBuilding
                , queryv.getDouble(c_LATITUDE)
                , queryv.getDouble(c_LONGITUDE)
                , idxCity
                , idxUlica
                , queryv.getString(c_NAMESYN)
                , queryv.getInt(c_DISPLAYPRIORITY)
                );

        if(idxCity != 0) {
            obj.setCityRef(
                    new City(
                            idxCity
                            , queryv.getString(c_CITY_NAME)
                            , Boolean.parseBoolean(queryv.getString(c_CITY_DEFAULTCITY))
                            , queryv.getDouble(c_CITY_LATITUDE)
                            , queryv.getDouble(c_CITY_LONGITUDE)
                            ));
        }

        if(idxPlacescat != 0) {
            obj.setPlacesCatRef(
                    new PlacesCat(
                        idxPlacescat
                            , queryv.getString(c_PLACECAT_NAME)
                            , queryv.getString(c_PLACECAT_ABBRS)
                            , queryv.getString(c_PLACECAT_ICONFILENAME)
                    ));
        }



        if(idxBuilding != 0) {
            obj.setBuildingRef(
                    new Building(
                            idxBuilding
                            , queryv.getString(c_BUILDING_NAME)
                            , queryv.getInt(c_BUILDING_IDXSTREET)
                            , queryv.getDouble(c_BUILDING_LATITUDE)
                            , queryv.getDouble(c_BUILDING_LONGITUDE)
                    ));

            if(idxStreetBuilding != 0) {
                obj.getBuildingRef().setUlicaRef(
                        new Ulica(
                                idxStreetBuilding
                                , queryv.getString(c_ULICA_NAME)
                                , queryv.getString(c_ULICA_COMMENT)
                                , queryv.getInt(c_ULICA_ULICACATEGORYID)
                                , queryv.getInt(c_ULICA_DISPLAYPRIORITY)
                                , queryv.getInt(c_ULICA_CITYID)
                        ));

                if(idxUlicacatUlica != 0) {
                    obj.getBuildingRef().getUlicaRef().setUlicaCatRef(
                            new UlicaCat(
                                    idxUlicacatUlica
                                    , queryv.getString(c_ULICACAT_NAME)
                                    , queryv.getString(c_ULICACAT_ABBRS)
                            ));
                }

                if(idxCityUlica != 0) {
                    obj.getBuildingRef().getUlicaRef().setCityRef(
                            new City(
                                    idxCityUlica
                                    , queryv.getString(c_ULICA_CITY_NAME)
                                    , Boolean.parseBoolean(queryv.getString(c_ULICA_CITY_DEFAULTCITY))
                                    , queryv.getDouble(c_ULICA_CITY_LATITUDE)
                                    , queryv.getDouble(c_ULICA_CITY_LONGITUDE)
                            ));
                }

            }
        }

        return  obj;
    }

    /**
     * Finds up to 100 places inside a box around the point, nearest first. Unlike getPlaces it
     * catches nothing, so an exception while reading rows reaches the caller.
     */
    public List<Place> getClosestPlace(
            double lat
     , double lon
     , double displRadiusMeter
    ){
        List<Place> res = new ArrayList<Place>();
        SQLiteDatabase queryDB = dbHelper.getReadableDatabase();

        // bounding box: points at the given distance in the four directions
        double ang000 = 0.0;
        double ang090 = 90.0;
        double ang180 = 180.0;
        double ang270 = 270.0;
        // The query takes the lower latitude bound from the 180 point and the upper from the 0
        // point, and the lower longitude bound from the 270 point and the upper from the 90 point.
        Point coordRes000 = BaseAddress.getNextPoint(lat, lon, displRadiusMeter, ang000);
        Point coordRes090 = BaseAddress.getNextPoint(lat, lon, displRadiusMeter, ang090);
        Point coordRes180 = BaseAddress.getNextPoint(lat, lon, displRadiusMeter, ang180);
        Point coordRes270 = BaseAddress.getNextPoint(lat, lon, displRadiusMeter, ang270);

        // longitudes are scaled by cos(lat) in the ORDER BY distance
        double lonScale = Math.cos(Math.toRadians(lat));

        String select = PLACE_SELECT
                + " WHERE d.latitude >= ? AND d.latitude <= ? AND "
                + " d.longitude >= ? AND d.longitude <= ? "
                + "  ORDER BY ((d.latitude - ?) * (d.latitude - ?) + (d.longitude - ?) * (d.longitude - ?) * ?) ASC LIMIT 100 "
                ;

        // The nine values must follow the order of the ? marks: the four box bounds, then lat
        // twice, lon twice, and the squared scale.
        List<String> params = new ArrayList<String>();
        params.add( Double.toString(coordRes180.getLat()));
        params.add( Double.toString(coordRes000.getLat()));
        params.add( Double.toString(coordRes270.getLon()));
        params.add( Double.toString(coordRes090.getLon()));
        params.add( Double.toString(lat));
        params.add( Double.toString(lat));
        params.add( Double.toString(lon));
        params.add( Double.toString(lon));
        params.add( Double.toString(lonScale * lonScale));

        Cursor query = getCursorForRawSelect(queryDB
                , select
                ,params.toArray(new String[params.size()])
        );
        logger.do_(true,"closestPlace, select="+select);

        if (query == null || query.getCount() == 0){
            // An empty but open cursor is closed here before returning.
            if (query != null) query.close();
            return  res;
        }

        if (query.moveToFirst()) {
            do {
                Place nextPlace = createPlaceObjFromRecN(query);
                res.add(nextPlace);

            } while (query.moveToNext());
        }
        if(query != null && !query.isClosed()) query.close();
        logger.do_(true,"closestPlace, res=" + res.size());
        return res;
    }


    /**
     * Returns null when no row matches or the query fails. If several rows match, the last one
     * read wins.
     */
    public Place getPlaceById(int idxPlace){
        SQLiteDatabase queryDB = dbHelper.getReadableDatabase();
        Place res = null;
        Cursor query = null;
        List<String> params = new ArrayList<String>();
        String select;

        select = PLACE_SELECT + PLACE_WHERE_ID_EQ;
        params.add( Integer.toString(idxPlace));

        query = getCursorForRawSelect(queryDB, select
                ,params.toArray(new String[params.size()])
        );
        if (query == null || query.getCount() == 0){
            return  res;
        }
        if (query.moveToFirst()) {
            do {

                res = createPlaceObjFromRecN(query);

            } while (query.moveToNext());
        }
        if(query != null && !query.isClosed()) query.close();
        return res;
    }

    private static final String PLACE_WHERE_ID_EQ =
                    " WHERE"  +
                    " d.idx = ?  " ;

/**
 * Lists every place linked to the building, sorted by name and without a limit, each wrapped in a
 * com2. Returns an empty list when nothing matches or the query fails.
 */
public List<com2> getPlaceOnBuilding(
        int idxBuilding
) {
    List<com2> res = new ArrayList<com2>();
    SQLiteDatabase queryDB = dbHelper.getReadableDatabase();

    List<String> params = new ArrayList<String>();
    params.add(Integer.toString(idxBuilding));

    String select = PLACE_SELECT
            + " WHERE d.buildingid = ? ORDER BY d.name";

    Cursor query = getCursorForRawSelect(queryDB
            , select
            , params.toArray(new String[params.size()])
    );

    if (query == null || query.getCount() == 0) {
        return res;
    }
    if (query.moveToFirst()) {
        do {
            Place nextPlace = createPlaceObjFromRecN(query);
            res.add(new com2(nextPlace));
        } while (query.moveToNext());
    }
    if (query != null && !query.isClosed())
        query.close();
    return res;
}
}
