package cn.talderel.easydotfree;

import com.google.android.gms.ads.AdListener;

/**
 * Finishes the main screen once the ad shown on back has closed.
 */
class AdCloseListener extends AdListener {
    final MainActivity activity;

    AdCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }
}
