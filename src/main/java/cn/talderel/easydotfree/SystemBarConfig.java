/*
 * Looks up bar sizes and whether a navigation bar exists once, in the constructor, from the
 * platform's own resources by name; the getters return those fixed values, so after a rotation a
 * new instance is needed for isNavigationAtBottom to follow it.
 */
package cn.talderel.easydotfree;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes and placement of the system bars, read from the framework's resources, for
 * StatusBarTint.
 */
class SystemBarConfig {
    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final int navigationBarWidth;
    private final boolean hasNavigationBar;
    private final boolean navigationAtBottom;

    SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        Resources res = activity.getResources();
        statusBarHeight = getDimension(res, "status_bar_height");
        navigationBarHeight = getDimension(res, "navigation_bar_height");
        navigationBarWidth = getDimension(res, "navigation_bar_width");
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // A resource id of 0 means the platform lacks this flag, and the bar then counts as absent
        // unless the property below says otherwise.
        boolean show = showId != 0 && res.getBoolean(showId);
        // qemu.hw.mainkeys overrides the resource: "1" means hardware keys, "0" a navigation bar.
        if ("1".equals(StatusBarTint.mainKeysProperty)) {
            show = false;
        } else if ("0".equals(StatusBarTint.mainKeysProperty)) {
            show = true;
        }
        hasNavigationBar = show;
        // Phones move the bar to the side in landscape; tablets keep it at the bottom.
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Example: a phone 360dp wide in landscape at 1920 by 1080 pixels gives false; a 600dp
        // tablet gives true in both orientations.
        navigationAtBottom = res.getConfiguration().smallestScreenWidthDp >= 600
                || metrics.widthPixels < metrics.heightPixels;
    }

    private static int getDimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // A missing dimension yields 0 instead of throwing, so such devices report a zero size.
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    boolean hasNavigationBar() {
        return hasNavigationBar;
    }

    int getStatusBarHeight() {
        return statusBarHeight;
    }

    int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    int getNavigationBarWidth() {
        return navigationBarWidth;
    }

    boolean isNavigationAtBottom() {
        return navigationAtBottom;
    }
}
