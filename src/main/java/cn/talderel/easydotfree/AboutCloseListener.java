/*
 * Closes the About screen on a click by finishing the AboutActivity passed in at construction.
 */
package cn.talderel.easydotfree;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutCloseListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
