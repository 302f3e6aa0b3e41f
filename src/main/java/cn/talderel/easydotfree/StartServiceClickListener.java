/*
 * Used by the main screen's restart button.
 */
package cn.talderel.easydotfree;

import android.content.Intent;
import android.view.View;

/**
 * Restarts the overlay service, so it reads the settings again.
 */
class StartServiceClickListener implements View.OnClickListener {
    final MainActivity activity;

    StartServiceClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent serviceIntent = new Intent(activity, FxService.class);
        // Stopping first makes the start run onCreate again; starting a service that is already
        // running would only call onStartCommand.
        activity.stopService(serviceIntent);
        activity.startService(serviceIntent);
    }
}
