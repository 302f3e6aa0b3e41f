/*
 * Shows a preference's new value as its summary, flags the fragment's settings as changed, and
 * saves the value through SettingsStore under the preference's key.
 */
package cn.talderel.easydotfree;

import android.preference.Preference;

class GenericPrefChangeListener implements Preference.OnPreferenceChangeListener {

    final PrefsFragment fragment;

    GenericPrefChangeListener(PrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Generic preference updater
        preference.setSummary(newValue.toString());

        // Keep track of settings having been changed
        fragment.settingsChanged = true;

        String key = preference.getKey();
        // Only String, Integer, Float and Boolean values are saved. Any other type is skipped, but
        // the change is still accepted.
        if (newValue instanceof String) {
            SettingsStore.putStringSetting(key, (String) newValue);
        } else if (newValue instanceof Integer) {
            SettingsStore.putIntSetting(key, (int) newValue);
        } else if (newValue instanceof Float) {
            SettingsStore.putFloatSetting(key, (float) newValue);
        } else if (newValue instanceof Boolean) {
            SettingsStore.putBooleanSetting(key, (boolean) newValue);
        }

        // Returning true lets the preference accept the new value.
        return true;
    }
}
