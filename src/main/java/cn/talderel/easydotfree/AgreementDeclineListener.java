/*
 * Closes the agreement screen on click without storing any setting, so no acceptance is recorded.
 */
package cn.talderel.easydotfree;

import android.view.View;

class AgreementDeclineListener implements View.OnClickListener {
    final Agreement activity;

    AgreementDeclineListener(Agreement activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
