/*
 * Adds an integer configId column to the addresshistory table and stamps every existing row with
 * the district index of the session's current config, so all older history is assigned to the
 * district active at upgrade time.
 */
package lime.taxi.key.lib.dao.dbhelpers.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import lime.taxi.key.lib.service.SessionController;

public class Migration5To6 extends Migration {

    public Migration5To6(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        startMigration(db);
    }

    public void startMigration(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE addresshistory " + " ADD COLUMN " + "configId INTEGER");

        // The session must already hold settings with a current config and district when Room runs
        // this migration, because every step of this chain is dereferenced.
        int distrId = SessionController.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx();
        db.execSQL("update addresshistory set configId = " +  distrId );
    }

}
