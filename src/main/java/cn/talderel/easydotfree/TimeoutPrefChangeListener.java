/*
 * Handles a change to the timeout setting. It shows "never" for 0, or the value followed by the
 * seconds label, marks the fragment's settings as changed, and saves the value through
 * SettingsStore.
 */
package cn.talderel.easydotfree;

import android.preference.Preference;

class TimeoutPrefChangeListener implements Preference.OnPreferenceChangeListener {

    final PrefsFragment fragment;

    TimeoutPrefChangeListener(PrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Append "seconds" to the newValue only if it isn't zero
        if (newValue.toString().equals("0")) {
            preference.setSummary(fragment.getResources().getString(R.string.never));
        } else {
            // For "15", the summary is "15" joined directly to the R.string.second text, with no
            // space added here.
            String summary = newValue.toString() + fragment.getResources().getString(R.string.second);
            preference.setSummary(summary);
        }

        // Keep track of settings having been changed
        fragment.settingsChanged = true;

        String key = preference.getKey();
        // Only String, Integer, Float and Boolean values are saved, each under its own type code.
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
