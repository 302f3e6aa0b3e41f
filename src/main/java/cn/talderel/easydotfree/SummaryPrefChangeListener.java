/*
 * Puts a preference's new value into its summary, marks the fragment's settings as changed, and
 * saves the value through SettingsStore under the preference key.
 */
package cn.talderel.easydotfree;

import android.preference.Preference;

class SummaryPrefChangeListener implements Preference.OnPreferenceChangeListener {

    final PrefsFragment fragment;

    SummaryPrefChangeListener(PrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Display the new preference value in the preference summary
        preference.setSummary(newValue.toString());

        // Keep track of settings having been changed
        fragment.settingsChanged = true;

        String key = preference.getKey();
        // The saved type follows the runtime class. A String "5" is stored as type 1 and is not
        // read by getIntSetting, and values of other classes are not saved.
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
