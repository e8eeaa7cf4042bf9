/*
 * Room migration that rebuilds the AddressHistory table with a composite (idx, configId) primary
 * key. It copies every old row into memory newest first, then drops and recreates the table. It
 * reinserts the rows while ignoring key conflicts, so for duplicate keys only the newest row
 * survives.
 */
package lime.taxi.key.lib.dao.dbhelpers.migrations

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.migration.Migration
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import lime.taxi.key.lib.service.SessionController

class Migration7To8(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        val data = ArrayList<AddressHistory>()
        // Newest first, so the conflict-ignoring insert below keeps the latest row per key; an
        // empty table skips the loop and is only recreated.
        val cursor = database.query("select * from `$addressHistoryTableName` order by createtime desc")
        if(cursor.moveToFirst())
            do {
                // The default configId reads the session settings, so SessionController must be
                // ready during migration; the row's value overwrites it below.
                val newItem = AddressHistory()
                newItem.idx = cursor.getString(cursor.getColumnIndex("idx"))
                newItem.description = cursor.getString(cursor.getColumnIndex("description"))
                val isFavorited = cursor.getInt(cursor.getColumnIndex("isFavorited"))
                // Only 1 maps to true; any other stored integer becomes false.
                newItem.isFavorited = isFavorited == 1
                newItem.json = cursor.getString(cursor.getColumnIndex("json"))
                newItem.createtime = cursor.getString(cursor.getColumnIndex("createtime"))
                newItem.configId = cursor.getInt(cursor.getColumnIndex("configId"))
                data.add(newItem)
            } while (cursor.moveToNext())

        database.execSQL("drop TABLE $addressHistoryTableName")
        database.execSQL(createAddressHistoryTable)

        for (value in data){
            val values = ContentValues()
            values.put("idx", value.idx)
            values.put("description", value.description)
            values.put("isFavorited", value.isFavorited)
            values.put("json", value.json)
            values.put("createtime", value.createtime)
            values.put("configId", value.configId)
            // Example: rows for key (a, 3) created later and earlier arrive in that order, so the
            // later row is inserted and the earlier one is skipped.
            database.insert(addressHistoryTableName, SQLiteDatabase.CONFLICT_IGNORE, values);
        }
    }

    /**
     * Row holder private to this migration; inside the class it shadows the entity of the same
     * name.
     */
    private data class AddressHistory
    constructor(
            var idx: String = "",
            var description: String? = "",
            var isFavorited: Boolean = false,
            var json: String = "",
            var createtime: String = "",
            var configId: Int = SessionController.getInstance().settings.currentConfig.districtInfo.idx
    )

    val addressHistoryTableName = "AddressHistory"
    val createAddressHistoryTable = "CREATE TABLE IF NOT EXISTS `$addressHistoryTableName` (`idx` TEXT NOT NULL, `description` TEXT, `isFavorited` INTEGER NOT NULL, `json` TEXT NOT NULL, `createtime` TEXT NOT NULL, `configId` INTEGER NOT NULL, PRIMARY KEY(`idx`, `configId`))"
}
