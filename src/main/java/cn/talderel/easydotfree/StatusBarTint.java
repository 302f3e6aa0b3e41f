package cn.talderel.easydotfree;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/*
 * This class add translucent tint status bar for applications at kitkat or above version.
 */
public class StatusBarTint {
    /**
     * Read once per process. It stays null before KITKAT or when the lookup fails.
     */
    static String mainKeysProperty = null;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String systemPropertyClass = "android.os.SystemProperties";
            try {
                // SystemProperties is not public API, so it is reached by reflection. Any failure
                // is caught and leaves the property null.
                Class<?> sPClass = Class.forName(systemPropertyClass);
                Method getMethod = sPClass.getDeclaredMethod("get", String.class);
                getMethod.setAccessible(true);
                mainKeysProperty = (String) getMethod.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                mainKeysProperty = null;
            }
        }
    }

    /**
     * Each view is created only when its bar is translucent, so it stays null otherwise.
     */
    private View statusBarView, navBarView;
    private boolean shown;
    private final SystemBarConfig config;
    private boolean translucentStatus = false;
    private boolean translucentNavigation = false;

    /**
     * Constructor. Sets up the tint views and attaches them to the activity's decor view.
     *
     * @param activity An activity for context references
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarTint(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Check for translucency.
            TypedArray styledAttrs = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                // Theme attributes are read first. Window flags below can turn either value on but
                // never off.
                translucentStatus = styledAttrs.getBoolean(0, false);
                translucentNavigation = styledAttrs.getBoolean(1, false);
            } finally {
                // Recycled in finally so the TypedArray is released even if a read throws.
                styledAttrs.recycle();
            }
            WindowManager.LayoutParams winParams = window.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if ((winParams.flags & bits) != 0) {
                translucentStatus = true;
            }
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits) != 0) {
                translucentNavigation = true;
            }
        }

        // Set up the SystemBarConfig object
        config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);

        // Must come after config is built, since config reports whether a navigation bar exists.
        if (!config.hasNavigationBar()) {
            // If no navigation bar is available, clear translucentNavigation
            translucentNavigation = false;
        }

        // Add a view in each tintable section of the window that is translucent.
        if (translucentStatus) {
            addStatusBarView(activity, decorViewGroup);
        }
        if (translucentNavigation) {
            addNavBarView(activity, decorViewGroup);
        }
    }

    /**
     * Adds a tinted view to be displayed behind the status bar
     *
     * @param context A Context to build the view from
     * @param decorViewGroup A ViewGroup to which the view will be added
     */
    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // When the navigation bar is at the side, the status strip stops short of it by the bar's
        // width so the two views do not overlap.
        if (translucentNavigation && !config.isNavigationAtBottom()) {
            params.rightMargin = config.getNavigationBarWidth();
        }
        statusBarView.setLayoutParams(params);
        // ARGB black with alpha 0x99, i.e. 153 of 255 (about 60% opaque).
        statusBarView.setBackgroundColor(0x99000000);
        // Stays hidden until setShown(true).
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);
    }

    /**
     * Adds a tinted view to be displayed behind the navigation bar
     *
     * @param context A Context to build the view from
     * @param decorViewGroup A ViewGroup to which the view will be added
     */
    private void addNavBarView(Context context, ViewGroup decorViewGroup) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params;
        // A bottom bar gets a full-width strip of the bar's height. Otherwise a full-height strip
        // of the bar's width is pinned to the right.
        if (config.isNavigationAtBottom()) {
            params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            config.getNavigationBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params =
                    new FrameLayout.LayoutParams(config.getNavigationBarWidth(),
                            FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navBarView.setLayoutParams(params);
        navBarView.setBackgroundColor(0x99000000);
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);
    }

    /**
     * Set the tint view's background resource
     *
     * @param res The resource ID for the tint view's new background
     */
    public void setTintResource(int res) {
        // The guard is needed because statusBarView is null unless the status bar is translucent.
        // Only the status view is retinted.
        if (translucentStatus) {
            statusBarView.setBackgroundResource(res);
        }
    }

    /**
     * Sets the visibility of the status bar tinting
     *
     * @param shown Determines whether the tinting status bar is shown or hidden
     */
    public void setShown(boolean shown) {
        this.shown = shown;
        // Without a translucent status bar, only the flag is stored.
        if (translucentStatus) {
            statusBarView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
