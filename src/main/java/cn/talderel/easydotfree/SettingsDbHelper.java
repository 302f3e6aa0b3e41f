package cn.talderel.easydotfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Contains the schema for the Settings database table. The setting name is the primary key,
 * so replace() overwrites an existing entry with the same name.
 */
public class SettingsDbHelper extends SQLiteOpenHelper {

    public SettingsDbHelper(Context context) {
        // Version 1. Raising it calls onUpgrade, which leaves the table unchanged.
        super(context, "settings.db", null, 1, null);
    }

    /**
     * The name is the primary key, so each setting name holds at most one row and one type.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // type: 1 = string, 2 = int, 3 = float, 4 = boolean
        db.execSQL("CREATE TABLE settings (name text primary key, type int, value text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
