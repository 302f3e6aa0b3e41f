/*
 * Opens PrefActivity on top of the main screen when its button is clicked; the main screen is not
 * finished.
 */
package cn.talderel.easydotfree;

import android.content.Intent;
import android.view.View;

class OpenPrefsClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenPrefsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, PrefActivity.class));
    }
}
