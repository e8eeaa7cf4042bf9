/*
 * Stores the user's address history and favourites as rows in a Room table, each row holding a
 * text key from getAddressKey, a description, a favourite flag, a creation time and the address
 * written as JSON from its storeSerialized form. A single shared instance is created lazily, and
 * creating it runs a one-time move of the older history database into Room. Reading rebuilds typed
 * Address objects for the current district. Save, delete and update all find rows by the same key,
 * so changing getAddressKey changes which rows they match.
 */
package lime.taxi.key.lib.ngui.address.provider;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.addressbase.AddressHistory;
import lime.taxi.key.lib.dao.dbhelpers.AddressHistoryDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.RoomAddressDatabase;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.LimeBuildingAddress;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedLimeAddress;
import lime.taxi.key.lib.ngui.utils.AddressBaseType;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedGoogleAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedMapAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress;

public class AddressHistoryProvider {

    private static AddressHistoryProvider instance;


    public static AddressHistoryProvider getInstance() {
        if(instance == null){
            // The field is assigned before copyOldHistory runs, so the getInstance calls made
            // during the migration return this same object instead of starting a second migration.
            instance = new AddressHistoryProvider();
            copyOldHistory();
        }
        return instance;
    }

    /**
     * однократный перенос старой истории адресов в базу Room,
     * после чего старая база удаляется.
     */
    private static void copyOldHistory() {
        Settings setts = SessionController.getInstance().getSettings();
        // The "copyOldHistory" preference is first set to false when it is absent, so the Boolean
        // read on the next check is never null. It turns true only after the old records are
        // copied and the old store is removed. If anything throws, the flag stays false and the
        // copy is tried again the next time the instance is created.
        if (setts.readObjectFromSharedPreferences("copyOldHistory", Boolean.class) == null) {
            setts.writeObjectToSharedPreferences("copyOldHistory", false);
        }
        if (!setts.readObjectFromSharedPreferences("copyOldHistory", Boolean.class)) {
            try {
                // Each old record goes through saveAddress. Under the Lime provider it is copied
                // unchanged. Under another provider only building addresses are kept, rebuilt as a
                // Yandex or Google address with kind "house"; every other record type is dropped.
                List<HistoryAddressRec> oldadrhistory = AddressHistoryDBHelper.getInstance().getLastAddressList();
                for (HistoryAddressRec adr : oldadrhistory) {
                    if (setts.getAddressProvider() instanceof LimeAddressProvider) {
                        AddressHistoryProvider.getInstance().saveAddress(new HistoryAddressRec(adr.getAddress(), adr.getDescription(), adr.isFavorite()));
                    } else if (adr.getAddress() instanceof LimeBuildingAddress) {
                        LimeBuildingAddress ba = (LimeBuildingAddress) adr.getAddress();
                        String firsttext = ba.getAddressInfo().getFirstLine();
                        String secondtext = ba.getAddressInfo().getSecondLine();
                        if (SessionController.getInstance().getSettings().getAddressProvider() instanceof YandexAddressProvider) {
                            // Following the argument order in AddressProvider.updateComment, the
                            // building's second line fills the city position and its first line
                            // the street position. Country, region, building and place are left
                            // null.
                            YandexAddress newadr = new YandexAddress(ba.getAddressInfo().getCoords().getLat(), ba.getAddressInfo().getCoords().getLon(),
                                    "house", null, null, secondtext, firsttext, null, null, ba.getComment());
                            AddressHistoryProvider.getInstance().saveAddress(new HistoryAddressRec(newadr, adr.getDescription(), adr.isFavorite()));
                        } else if (SessionController.getInstance().getSettings().getAddressProvider() instanceof GoogleAddressProvider) {
                            GoogleAddress newadr = new GoogleAddress(ba.getAddressInfo().getCoords().getLat(), ba.getAddressInfo().getCoords().getLon(),
                                    "house", null, null, secondtext, firsttext, null, null, ba.getComment());
                            AddressHistoryProvider.getInstance().saveAddress(new HistoryAddressRec(newadr, adr.getDescription(), adr.isFavorite()));
                        }
                    }
                }
                // The old database file and the helper's rows are removed before the flag is set.
                // A failure here leaves the flag false, and saveAddress then runs again for
                // records already copied.
                ClientApplication.getInstance().deleteDatabase(Settings.ADDRESS_DB_NAME);
                AddressHistoryDBHelper.getInstance().deleteAll();
                setts.writeObjectToSharedPreferences("copyOldHistory", true);
            } catch (Exception e) {
                Log.e("copyOldHistory", e.toString());
            }
        }

    }

    /**
     * Returns the history for the current district's idx in the order the DAO gives it. Lime
     * entries are rebuilt from their stored RespAddressInfo and comment; Yandex, Google, custom
     * and map entries from their serialized form; any other type is skipped. A row whose JSON
     * fails to parse is logged and skipped.
     */
    public List<HistoryAddressRec> getHistoryList() {
        List<HistoryAddressRec> historyAddressRecList= new ArrayList<>();
        ObjectMapper mapper = new ObjectMapper();
        List<AddressHistory> listHistoryFromRoom = RoomAddressDatabase.getInstance().addressHistoryDao().getAll(SessionController.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx());
        for (AddressHistory ah: listHistoryFromRoom) {
            try {
                StoreSerializedAddress ssa = mapper.readValue(ah.getJson(), StoreSerializedAddress.class);
                SerializedAddress sa = ssa.getSerializedAddress();
                Address address = null;
                if(isAddressValid(sa, null)){
                    if(ssa instanceof StoreSerializedLimeAddress){
                        StoreSerializedLimeAddress sla = (StoreSerializedLimeAddress)ssa;
                        address = LimeAddress.Companion.create(sla.getRespAddressInfo(),((SerializedLimeAddress)sla.getSerializedAddress()).getComment());
                    } else if(ssa.getSerializedAddress() instanceof SerializedYandexAddress){
                        address = new YandexAddress((SerializedYandexAddress)ssa.getSerializedAddress());
                    } else if(ssa.getSerializedAddress() instanceof SerializedGoogleAddress){
                        address = new GoogleAddress((SerializedGoogleAddress)ssa.getSerializedAddress());
                    } else if(ssa.getSerializedAddress() instanceof SerializedCustomAddress){
                        address = new CustomAddress((SerializedCustomAddress)ssa.getSerializedAddress());
                    } else if(ssa.getSerializedAddress() instanceof SerializedMapAddress){
                        address = new MapAddress((SerializedMapAddress)ssa.getSerializedAddress());
                    }
                    if(address != null) {
                        historyAddressRecList.add(new HistoryAddressRec(address, ah.getDescription(), ah.isFavorited()));
                    }
                } else{
                    // By this point isAddressValid has already emptied the table, so the loop
                    // stops and returns only the entries read before it.
                    break;
                }
            } catch (Exception e){
                Log.e("readFromJson",e.toString());
            }
        }
        return historyAddressRecList;
    }

    /**
     * Builds a new row from the record: its key, description and favourite flag, plus the current
     * time in milliseconds as a decimal string. If JSON writing fails, the error is only logged
     * and the row is still inserted without JSON.
     */
    public void saveAddress(HistoryAddressRec historyAddressRec){
        AddressHistory ah = new AddressHistory();
        ObjectMapper mapper = new ObjectMapper();
        ah.setIdx(getAddressKey(historyAddressRec));
        ah.setDescription(historyAddressRec.getDescription());
        // The favorited flag is taken from isFavorite() of the record.
        ah.setFavorited(historyAddressRec.isFavorite());
        Date date = Calendar.getInstance().getTime();
        ah.setCreatetime(Long.toString(date.getTime()));
        try {
            ah.setJson(mapper.writeValueAsString(historyAddressRec.getAddress().storeSerialized()));
        } catch (JsonProcessingException e) {
            Log.e("writeToJson",e.toString());
        }
        RoomAddressDatabase.getInstance().addressHistoryDao().insert(ah);
    }

    /**
     * Removes the row with this record's key within the current district. Addresses whose type
     * yields no key all share the empty-string key.
     */
    public void deleteAddress(HistoryAddressRec historyAddressRec){
        String idx = getAddressKey(historyAddressRec);
        RoomAddressDatabase.getInstance().addressHistoryDao().delete(idx, SessionController.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx());
    }

    /**
     * обновление данных в базе по адресу.
     *     для этого найдем старую запись в БД, сохраним у нее признак "избранный" и описание.
     *
     * @param historyAddressRec - новый адрес.
     */
    public void updateAddress(HistoryAddressRec historyAddressRec){
        // Keeps favourite state across an update. If the stored row is a favourite and the new
        // record has no description, the record is rebuilt with the stored description and the
        // favourite flag set to true. The old row is then deleted and a new one saved, so its
        // creation time becomes now.
        String s = getAddressKey(historyAddressRec);
        AddressHistory ah = RoomAddressDatabase.getInstance().addressHistoryDao().getFromIdx(s, SessionController.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx());
        if(ah != null && ah.isFavorited() && TextUtils.isEmpty(historyAddressRec.getDescription())){
            historyAddressRec = new HistoryAddressRec(historyAddressRec.getAddress(), ah.getDescription(), true);
        }
        deleteAddress(historyAddressRec);
        saveAddress(historyAddressRec);
    }

    /**
     * Concatenates type-specific parts with no separator. A Lime address gives idx then serialized
     * type, e.g. idx 42 and type "building" give "42building". Yandex gives full then short
     * address, and Google gives country-region-city then street-and-building. Custom and map
     * addresses give latitude then longitude, e.g. 55.75 and 37.62 give "55.7537.62". Any other
     * type gives "".
     */
    public static String getAddressKey(HistoryAddressRec addressRec){
        String result = "";
        if(addressRec.getAddress() instanceof LimeAddress){
            result = String.valueOf(((SerializedLimeAddress)addressRec.getAddress().serialized()).getIdx() + addressRec.getAddress().serialized().getType());
        } else if(addressRec.getAddress() instanceof YandexAddress){
            YandexAddress adr = (YandexAddress)addressRec.getAddress();
            result = adr.getFullAddress() + adr.getShortAddress();
        } else if(addressRec.getAddress() instanceof GoogleAddress){
            GoogleAddress adr = (GoogleAddress)addressRec.getAddress();
            result = adr.getCountryRegionCity() + adr.getStreetAndBuilding();
        } else if(addressRec.getAddress() instanceof CustomAddress){
            CustomAddress adr = (CustomAddress)addressRec.getAddress();
            result = String.valueOf(adr.getLatitude()) + String.valueOf(adr.getLongitude());
        } else if(addressRec.getAddress() instanceof MapAddress){
            MapAddress adr = (MapAddress)addressRec.getAddress();
            result = String.valueOf(adr.getLatitude()) + String.valueOf(adr.getLongitude());
        }
        return result;
    }

    /**
     * Lime addresses fail when the base type is YANDEX or GOOGLE. Yandex addresses fail under any
     * base but YANDEX, and Google addresses under any base but GOOGLE; other types pass. Every
     * failure empties the whole history table, favourites included, before returning false.
     */
    public boolean isAddressValid(SerializedAddress sa, SupportSQLiteDatabase database){
        AddressBaseType addressBaseType = SessionController.getInstance().getSettings().addressBaseType;
        if(sa instanceof SerializedLimeAddress && (addressBaseType == AddressBaseType.YANDEX || addressBaseType == AddressBaseType.GOOGLE)){
            clearHistory(database);
            return false;
        } else if(sa instanceof SerializedYandexAddress && addressBaseType != AddressBaseType.YANDEX){
            clearHistory(database);
            return false;
        } else if(sa instanceof SerializedGoogleAddress && addressBaseType != AddressBaseType.GOOGLE){
            clearHistory(database);
            return false;
        }
        return true;
    }

    /**
     * When a database handle is given, rows of "addresshistory" are deleted through it directly;
     * when it is null, they are deleted through the Room DAO.
     */
    private void clearHistory(SupportSQLiteDatabase database){
        if(database != null){
            database.delete("addresshistory", null,null);
        } else{
            RoomAddressDatabase.getInstance().addressHistoryDao().deleteAll();
        }
    }
}
