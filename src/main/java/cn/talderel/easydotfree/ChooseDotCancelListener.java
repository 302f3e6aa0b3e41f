/*
 * Cancels the dot picker on click, reporting RESULT_CANCELED to the caller before finishing.
 */
package cn.talderel.easydotfree;

import android.app.Activity;
import android.view.View;

class ChooseDotCancelListener implements View.OnClickListener {
    final ChooseDotImageActivity activity;

    ChooseDotCancelListener(ChooseDotImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before finish() so the caller receives this result.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
