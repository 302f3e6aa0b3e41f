/*
 * Finishes the TutorialActivity passed in at construction when the got-it button is clicked.
 */
package cn.talderel.easydotfree;

import android.view.View;

class TutorialCloseListener implements View.OnClickListener {

    final TutorialActivity activity;

    TutorialCloseListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
