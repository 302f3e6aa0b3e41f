package cn.talderel.easydotfree;

import android.preference.Preference;

class PanelSizePrefChangeListener implements Preference.OnPreferenceChangeListener {

    final PrefsFragment fragment;

    PanelSizePrefChangeListener(PrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Choose summary based upon the new setting value.
        int resId = R.string.medium;
        // The labels here do not match the dot-size listener: 40 is nano, 50 small, 60 medium and
        // 70 large. Any other value shows medium.
        if (newValue.toString().equals("40")) {
            resId = R.string.nano;
        } else if (newValue.toString().equals("50")) {
            resId = R.string.small;
        } else if (newValue.toString().equals("60")) {
            resId = R.string.medium;
        } else if (newValue.toString().equals("70")) {
            resId = R.string.large;
        }
        preference.setSummary(resId);

        // Keep track of settings having been changed
        fragment.settingsChanged = true;

        // Same type dispatch as GenericPrefChangeListener; a String value is stored as type 1.
        String key = preference.getKey();
        if (newValue instanceof String) {
            SettingsStore.putStringSetting(key, (String) newValue);
        } else if (newValue instanceof Integer) {
            SettingsStore.putIntSetting(key, (int) newValue);
        } else if (newValue instanceof Float) {
            SettingsStore.putFloatSetting(key, (float) newValue);
        } else if (newValue instanceof Boolean) {
            SettingsStore.putBooleanSetting(key, (boolean) newValue);
        }

        // Returning true lets the Preference also keep the new value.
        return true;
    }
}
