package cn.talderel.easydotfree;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Displays the result of the root check. If successful, displays a "next" button to launch
 * the MainActivity; otherwise, displays a message that the root test did not succeed.
 */

class RootCheckHandler extends Handler {
    final TestRootActivity activity;

    RootCheckHandler(TestRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // what 1 means su succeeded and 2 means it failed; these codes must match
        // RootCheckRunnable. Other values are ignored.
        switch (msg.what) {
            case 1:
                // The user got root successfully.
                activity.statusText.setText(R.string.root_ok);
                // Green text marks success; the next button is revealed below.
                activity.statusText.setTextColor(activity.getResources().getColor(R.color.my_green));

                // Show the "next" button.
                activity.nextButton.setVisibility(View.VISIBLE);
                activity.nextButton.setClickable(true);
                // StartUpReceiver requires this flag before it starts FxService at boot.
                SettingsStore.putBooleanSetting("PREFS_ROOT_IS_CHECKED", true);
                break;

            case 2:
                // The user did not get root access.
                activity.statusText.setText(R.string.root_fail);
                activity.statusText.setTextColor(activity.getResources().getColor(R.color.red));

                // Show the failure advice message.
                activity.failNotice.setVisibility(View.VISIBLE);
                break;
        }
    }
}
