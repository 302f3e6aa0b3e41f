package cn.talderel.easydotfree;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Created on the main thread by MainActivity. When the network check succeeded (what 1), saves
 * today's date so the check runs at most once a day; otherwise the next start checks again.
 */
class InternetCheckHandler extends Handler {
    final MainActivity activity;

    InternetCheckHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            SettingsStore.putStringSetting("PREFS_LAST_INTERNET_CHECK_DATE",
                    new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }
    }
}
