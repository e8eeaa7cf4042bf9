/*
 * Rewrites saved address history rows so that each row's key and JSON come from a rebuilt Address
 * object. Every addresshistory row is loaded into memory first. Only rows whose configId equals
 * the current session district are handled; all others stay as they are. Each handled row's JSON
 * is parsed, checked by AddressHistoryProvider, and turned into an Address by its concrete
 * serialized type. The old row is then deleted and rewriteAddressToHistory inserts a fresh one.
 * After the loop the separate old address database file is deleted.
 */
package lime.taxi.key.lib.dao.dbhelpers.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.addressbase.AddressHistory;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.NullAddress;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.address.provider.LimeAddressProvider;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedGoogleAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress;

public class Migration6To7 extends Migration {

    public Migration6To7(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        startMigration(db);
    }

    public void startMigration(SupportSQLiteDatabase db) {
        ObjectMapper objectMapper = new ObjectMapper();

        List<AddressHistory> list = new ArrayList<>();
        // The query returns rows newest first, and inserting each at index 0 reverses that. The
        // list ends up oldest first, so rows rewritten later, which were newer originally, get
        // equal or later createtime values.
        Cursor notesCursor = db.query("select * from addresshistory order by createtime desc");
        if (notesCursor.moveToFirst()) {
            do {
                AddressHistory addressHistory = new AddressHistory();
                addressHistory.setIdx(notesCursor.getString(notesCursor.getColumnIndex("idx")));
                addressHistory.setDescription(notesCursor.getString(notesCursor.getColumnIndex("description")));
                // The flag is stored as an integer; only 1 reads as favorited, and any other value
                // reads as not favorited.
                addressHistory.setFavorited(notesCursor.getInt(notesCursor.getColumnIndex("isFavorited")) == 1);
                addressHistory.setJson(notesCursor.getString(notesCursor.getColumnIndex("json")));
                addressHistory.setCreatetime(notesCursor.getString(notesCursor.getColumnIndex("createtime")));
                addressHistory.setConfigId(notesCursor.getInt(notesCursor.getColumnIndex("configId")));
                list.add(0, addressHistory);
            } while (notesCursor.moveToNext());
        }

        for (AddressHistory addressHistory : list) {
            // The district index is read again for each row. Rows saved under another district are
            // skipped and keep their old key and JSON.
            int configId = SessionController.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx();
            if (addressHistory.getConfigId() != configId)
                continue;

            SerializedAddress serializedAddress = null;
            Address address = null;
            try {
                // A JSON parse failure is caught below and logged, and that row is left unchanged.
                serializedAddress = objectMapper.readValue(addressHistory.getJson(), SerializedAddress.class);

                if (!AddressHistoryProvider.getInstance().isAddressValid((SerializedAddress)(serializedAddress), db)) {
                    break;
                } else {
                    // Only these four serialized subtypes are mapped. Any other subtype leaves
                    // address null, and the row is kept as it is.
                    if (serializedAddress instanceof SerializedLimeAddress) {
                        address = LimeAddressProvider.fromSerialized((SerializedLimeAddress) serializedAddress);
                    } else if (serializedAddress instanceof SerializedYandexAddress) {
                        address = new YandexAddress((SerializedYandexAddress) serializedAddress);
                    } else if (serializedAddress instanceof SerializedGoogleAddress) {
                        address = new GoogleAddress((SerializedGoogleAddress) serializedAddress);
                    } else if (serializedAddress instanceof SerializedCustomAddress) {
                        address = new CustomAddress((SerializedCustomAddress) serializedAddress);
                    }

                    if (address != null && !(address instanceof NullAddress))  {
                        // The row is removed by its old idx before the rewrite, because the key
                        // computed from the rebuilt address can differ from the stored one.
                        db.delete("addresshistory", "idx = ?", new String[]{addressHistory.getIdx()});
                        rewriteAddressToHistory(address, addressHistory.getDescription(), addressHistory.isFavorited(), addressHistory.getConfigId(), db);
                    }
                }
            } catch (IOException e) {
                Log.e("readFromJson", e.toString());
            }

        }

        // delete old db
        ClientApplication.getInstance().deleteDatabase(Settings.ADDRESS_DB_NAME);
    }

    /**
     * Builds a new row: createtime is the current epoch milliseconds as a decimal string, idx is
     * the key derived from the address, and json is its serialized form. If serialization fails,
     * json is simply absent from the inserted values.
     */
    private void rewriteAddressToHistory(Address record, String description, boolean favorited, int configId, SupportSQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("createtime", Long.toString(Calendar.getInstance().getTime().getTime()));
        cv.put("idx", AddressHistoryProvider.getAddressKey(new HistoryAddressRec((record))) );

        ObjectMapper objectMapper = new ObjectMapper();
        try{
            String value = objectMapper.writeValueAsString( ((Object) (record.storeSerialized())) );
            cv.put("json", value);
        }
        catch (Exception ex){
            Log.e("writeToJson",ex.toString());
        }

        // ContentValues keeps a Boolean here, which SQLite stores as 1 or 0, matching how the
        // reader above tests for 1.
        cv.put("isFavorited", favorited);

        cv.put("description", description);
        cv.put("configId", configId);

        // The delete uses the new idx; the row's previous idx is removed by the caller before
        // this call.
        db.delete("addresshistory", "idx = ?" , new String[]{String.valueOf(cv.get("idx"))});
        // Conflict algorithm 0 is the plain insert with no conflict clause.
        db.insert("addresshistory", 0, cv);
    }
}
