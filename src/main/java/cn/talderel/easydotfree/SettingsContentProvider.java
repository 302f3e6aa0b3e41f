package cn.talderel.easydotfree;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Serves the single "settings" table; each setting is addressed by the first path segment of its
 * URI.
 */
public class SettingsContentProvider extends ContentProvider {
    SettingsDbHelper dbHelper = null;

    @Override
    public boolean onCreate() {
        // Only builds the helper here; the database is opened later by getReadableDatabase or
        // getWritableDatabase.
        dbHelper = new SettingsDbHelper(getContext());
        return true;
    }

    /**
     * Retrieve a setting's value
     * @param uri the URI to the setting
     * @param projection the projection
     * @param selection the selection
     * @param selectionArgs the selection arguments
     * @param sortOrder the sort order
     * @return a database cursor with the result
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // The first path segment is the setting name, e.g. ".../settings/PREFS_AUTO_START" gives
        // "PREFS_AUTO_START". A URI with no path segment throws IndexOutOfBoundsException.
        String name = uri.getPathSegments().get(0);
        queryBuilder.appendWhere("name=");
        // The escaped name is matched literally, and any caller selection is ANDed onto this
        // condition.
        queryBuilder.appendWhereEscapeString(name);
        queryBuilder.setTables("settings");
        return queryBuilder.query(dbHelper.getReadableDatabase(), projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the same single-item type, whatever the setting name.
        final String MICRO_MIME =
                "vnd.android.cursor.item/cn.talderel.settingItem";
        return MICRO_MIME;
    }

    /**
     * Insert a new setting entry into the table
     *
     * @param uri Setting URI containing setting's name
     * @param contentValues containing setting value
     * @return the URI to the given setting
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            // The row comes from contentValues alone, and replace() overwrites any row with the
            // same primary-key name.
            db.replace("settings", null, contentValues);
        }
        if (getContext() != null) {
            // Observers registered on this setting's URI are told it changed.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // The returned URI is rebuilt from the name segment of the request URI.
        return Uri.parse("content://cn.talderel.easydotfree.settings/" + uri.getPathSegments()
                .get(0));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection,
            String[] selectionArgs) {
        // Behaves like insert: the selection and its arguments are not used.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            // Returns 1 whenever a writable database was obtained.
            db.replace("settings", null, contentValues);
            if (getContext() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return 1;
        }

        return 0;
    }
}
