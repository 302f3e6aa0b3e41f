/*
 * Handles a click on the agreement screen by storing the accepted flag, opening MainActivity and
 * then finishing the agreement screen.
 */
package cn.talderel.easydotfree;

import android.content.Intent;
import android.view.View;

class AgreementAcceptListener implements View.OnClickListener {
    final Agreement activity;

    AgreementAcceptListener(Agreement activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // User accepted the agreement; save this preference
        SettingsStore.putBooleanSetting("PREFS_AGREE_AGREEMENT", true);

        // Launch the MainActivity
        Intent main = new Intent(activity, MainActivity.class);
        activity.startActivity(main);
        // Finishing after the start takes the agreement screen off the back stack.
        activity.finish();
    }
}
