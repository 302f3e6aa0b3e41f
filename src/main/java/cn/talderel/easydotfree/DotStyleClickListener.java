package cn.talderel.easydotfree;

import android.view.View;

/**
 * Set 1 of the dot's styles based upon which button was pressed
 */
class DotStyleClickListener implements View.OnClickListener {
    final ChooseDotImageActivity activity;

    DotStyleClickListener(ChooseDotImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Determine button clicked by the user
        int pref = 0;
        // Red, green and gray map to 1, 2 and 3 and are saved as PREFS_MAIN_DOT_IMAGE. Any other
        // view id saves 0.
        switch (v.getId()) {
            case R.id.dot_style_red:
                pref = 1;
                break;

            case R.id.dot_style_green:
                pref = 2;
                break;

            case R.id.dot_style_gray:
                pref = 3;
                break;
        }

        // Save the new user setting and finish this activity
        SettingsStore.putIntSetting("PREFS_MAIN_DOT_IMAGE", pref);
        activity.finish();
    }
}
