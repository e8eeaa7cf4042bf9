/*
 * Checks that each table in a name-to-columns map exists and has exactly the expected columns, by
 * querying every table and comparing its sorted column names with the expected list. A null cursor
 * or any thrown exception makes the whole check fail, and each cursor is closed before the next
 * table is queried.
 */
package com.yandex.metrica.impl.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableChecker implements SchemaCheck {
    /**
     * Each expected list must already be in ascending order, since it is compared by equals
     * against the sorted actual names.
     */
    private final HashMap<String, List<String>> columnsByTable;
    private final String name;

    public TableChecker(String name, HashMap<String, List<String>> columnsByTable) {
        this.name = name;
        this.columnsByTable = columnsByTable;
    }

    @Override
    public boolean check(SQLiteDatabase db) {
        boolean result = true;
        try {
            for (Map.Entry<String, List<String>> entry : this.columnsByTable.entrySet()) {
                Cursor cursor = null;
                try {
                    // Null projection and filters select every column; only the column names are
                    // used.
                    cursor = db.query(entry.getKey(), null, null, null, null, null, null);
                    if (cursor != null) {
                        // The &= keeps checking the remaining tables after a mismatch, but the
                        // result stays false.
                        result &= matchColumns(cursor, entry.getKey(), entry.getValue());
                    } else {
                        return false;
                    }
                } finally {
                    CursorUtils.close(cursor);
                }
            }
            return result;
        } catch (Throwable th) {
            return false;
        }
    }

    // Compares the table's sorted column names with the expected list
    boolean matchColumns(Cursor cursor, String tableName, List<String> requiredColumns) {
        List<String> columnNames = Arrays.asList(cursor.getColumnNames());
        Collections.sort(columnNames);
        // Example: expected [_id, name] and actual columns name, _id sort to [_id, name], so this
        // returns true.
        return requiredColumns.equals(columnNames);
    }
}
