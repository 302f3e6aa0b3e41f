package cn.talderel.easydotfree;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads and writes settings through SettingsContentProvider.
 * Cursor columns: 0 = name, 1 = type, 2 = value.
 * Types: 1 = string, 2 = int, 3 = float, 4 = boolean.
 */
class SettingsStore {

    /**
     * Retrieves a preference int setting
     *
     * @param key string that identifies the setting's name
     * @param defaultValue the value to return if the setting is not found
     * @return the int value of the found setting, or defaultValue if the setting is not found
     */
    static int getIntSetting(String key, int defaultValue) {
        // Every read is a full provider query through the application context, so MyApplication's
        // context must already be set.
        ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
        Uri uri = Uri.parse("content://cn.talderel.easydotfree.settings/" + key);
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The stored type must match. A value saved under another type, e.g. type 1 with
                // text "5", is ignored and defaultValue is returned.
                if (cursor.getInt(1) == 2) {
                    // Values are stored as text. Text that is not a whole number under type 2
                    // throws NumberFormatException here.
                    defaultValue = Integer.valueOf(cursor.getString(2));
                }
            }
            // Closed whether or not a row matched.
            cursor.close();
        }
        return defaultValue;
    }

    /**
     * Retrieves a preference String setting
     *
     * @param key string that identifies the setting's name
     * @param defaultValue the String to return if the setting is not found
     * @return the String of the setting found, or defaultValue if the setting is not found
     */
    static String getStringSetting(String key, String defaultValue) {
        ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
        Uri uri = Uri.parse("content://cn.talderel.easydotfree.settings/" + key);
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only rows stored with type 1 are returned; any other type yields defaultValue.
                if (cursor.getInt(1) == 1) {
                    defaultValue = cursor.getString(2);
                }
            }
            cursor.close();
        }

        return defaultValue;
    }

    /**
     * Retrieves a preference boolean setting by its key name
     *
     * @param key the string that identifies the setting's name
     * @param defaultValue the value to return if the setting is not found
     * @return the setting's boolean value if found, or defaultValue if not found
     */
    static boolean getBooleanSetting(String key, boolean defaultValue) {
        ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
        Uri uri = Uri.parse("content://cn.talderel.easydotfree.settings/" + key);
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only rows stored with type 4 are read; anything else yields defaultValue.
                if (cursor.getInt(1) == 4) {
                    // Boolean.valueOf is true only for "true", ignoring case. Any other stored
                    // text gives false, not defaultValue.
                    defaultValue = Boolean.valueOf(cursor.getString(2));
                }
            }
            cursor.close();
        }

        return defaultValue;
    }

    /**
     * Saves an int setting's name and value to a database
     *
     * @param key the string that identifies the setting's name
     * @param value the value of the int setting to save
     */
    static void putIntSetting(String key, int value) {
        ContentValues values = new ContentValues();
        // The provider stores the row from these values, not from the URI, so "name" is what
        // identifies the setting.
        values.put("name", key);
        values.put("type", 2);
        // Stored as text, e.g. 40 becomes "40", and parsed back by getIntSetting.
        values.put("value", String.valueOf(value));
        ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
        // Replaces any existing row with this name, so a put also overwrites the stored type.
        resolver.insert(Uri.parse("content://cn.talderel.easydotfree.settings/" + key),
                values);
    }

    /**
     * Saves a String setting's name and value to a database
     *
     * @param key string that identifies the setting's name
     * @param value string of the setting value to save
     */
    static void putStringSetting(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("name", key);
        values.put("type", 1);
        values.put("value", value);
        ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
        resolver.insert(Uri.parse("content://cn.talderel.easydotfree.settings/" + key),
                values);
    }

    /**
     * Saves a float setting's name and value to a database
     *
     * @param key string that identifies the setting's name
     * @param value float of the setting's value to save
     */
    static void putFloatSetting(String key, float value) {
        ContentValues values = new ContentValues();
        values.put("name", key);
        values.put("type", 3);
        values.put("value", String.valueOf(value));
        ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
        resolver.insert(Uri.parse("content://cn.talderel.easydotfree.settings/" + key),
                values);
    }

    /**
     * Saves a boolean setting's name and value to a database
     *
     * @param key string that identifies the setting's name
     * @param value boolean of the setting's value to save
     */
    static void putBooleanSetting(String key, boolean value) {
        ContentValues values = new ContentValues();
        values.put("name", key);
        values.put("type", 4);
        // String.valueOf gives "true" or "false", which getBooleanSetting reads back.
        values.put("value", String.valueOf(value));
        ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
        resolver.insert(Uri.parse("content://cn.talderel.easydotfree.settings/" + key),
                values);
    }
}
