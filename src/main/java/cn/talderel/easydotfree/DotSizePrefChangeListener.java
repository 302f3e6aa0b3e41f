/*
 * Handles a change to the dot size setting. It maps the new value to a small, medium or large
 * summary, marks the fragment's settings as changed, and saves the value through SettingsStore
 * according to its runtime type.
 */
package cn.talderel.easydotfree;

import android.preference.Preference;

class DotSizePrefChangeListener implements Preference.OnPreferenceChangeListener {

    final PrefsFragment fragment;

    DotSizePrefChangeListener(PrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Choose summary based upon the new size value
        int id = R.string.medium;
        // Comparing toString() lets both a String "30" and an Integer 30 match. Any value other
        // than 30, 40 or 50 keeps the medium label.
        if (newValue.toString().equals("30")) {
            id = R.string.small;
        } else if (newValue.toString().equals("40")) {
            id = R.string.medium;
        } else if (newValue.toString().equals("50")) {
            id = R.string.large;
        }
        preference.setSummary(id);

        // Track whether settings have been changed
        fragment.settingsChanged = true;

        String key = preference.getKey();
        // A String is stored as type 1, so getIntSetting on this key returns its default instead
        // of this value.
        if (newValue instanceof String) {
            SettingsStore.putStringSetting(key, (String) newValue);
        } else if (newValue instanceof Integer) {
            SettingsStore.putIntSetting(key, (int) newValue);
        } else if (newValue instanceof Float) {
            SettingsStore.putFloatSetting(key, (float) newValue);
        } else if (newValue instanceof Boolean) {
            SettingsStore.putBooleanSetting(key, (boolean) newValue);
        }

        return true;
    }
}
