/*
 * Opens TutorialActivity on top of the main screen, which stays open, so closing the tutorial
 * returns to it.
 */
package cn.talderel.easydotfree;

import android.content.Intent;
import android.view.View;

class OpenTutorialClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenTutorialClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, TutorialActivity.class));
    }
}
