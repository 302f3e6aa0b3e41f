package cn.talderel.easydotfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts FxService if the user has all of the following prefs set:
 *
 * PREFS_AUTO_START
 * PREFS_ROOT_IS_CHECKED
 * PREFS_AGREE_AGREEMENT
 */

public class StartUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Auto-start defaults to on, but root check and agreement default to off. The service
        // starts only after both have been saved as true.
        if (SettingsStore.getBooleanSetting("PREFS_AUTO_START", true)) {
            if (SettingsStore.getBooleanSetting("PREFS_ROOT_IS_CHECKED", false)) {
                if (SettingsStore.getBooleanSetting("PREFS_AGREE_AGREEMENT", false)) {
                    context.startService(new Intent(context, FxService.class));
                }
            }
        }
    }
}
