/*
 * On click, stores true under the new-feature setting key, then opens MainActivity and finishes
 * this screen.
 */
package cn.talderel.easydotfree;

import android.content.Intent;
import android.view.View;

class NewFeatureClickListener implements View.OnClickListener {
    final NewFeatureActivity activity;

    NewFeatureClickListener(NewFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Stored first, so the flag is written before MainActivity starts.
        SettingsStore.putBooleanSetting("PREFS_DISPLAY_NEW_FEATURE_1.9", true);
        Intent main = new Intent(activity, MainActivity.class);
        activity.startActivity(main);
        activity.finish();
    }
}
