/*
 * Used by the main screen's stop button; it only stops the service and never starts it again.
 */
package cn.talderel.easydotfree;

import android.content.Intent;
import android.view.View;

/**
 * Stops the overlay service.
 */
class StopServiceClickListener implements View.OnClickListener {
    final MainActivity activity;

    StopServiceClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stopService(new Intent(activity, FxService.class));
    }
}
