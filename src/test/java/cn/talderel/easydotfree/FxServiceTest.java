/*
 * Runs FxService under Robolectric with settings saved before create, then works its views
 * directly: touches on the dot, clicks on panel cells and lifecycle calls. Shell commands run on
 * their own threads, so tests wait on Poll for the input log instead of asserting right away.
 * Window counts come from the shadow window manager, and image choices from the resource a
 * drawable was made from.
 */
package cn.talderel.easydotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.talderel.utils.JNITest;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FxServiceTest {
    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the input log so that Poll.inputLog holds only this test's commands.
        Poll.INPUT_LOG.delete();
        // A phone's screen is in touch mode, so a touched button takes no focus.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /**
     * Sets the two flags the service checks on create; with the root flag missing it stops itself,
     * as startWithoutAgreementOrRootStopsItself shows.
     */
    private FxService start() {
        SettingsStore.putBooleanSetting("PREFS_AGREE_AGREEMENT", true);
        SettingsStore.putBooleanSetting("PREFS_ROOT_IS_CHECKED", true);
        return Robolectric.buildService(FxService.class).create().get();
    }

    /**
     * An obtained event has no offset, so its raw coordinates equal x and y, which DotDragListener
     * reads as screen points.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Counts the views added through the window manager, that is, the service's overlay windows.
     */
    private int windowCount() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size();
    }

    private static int resId(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void startBuildsTheWindowsFromTheSettings() {
        SettingsStore.putIntSetting("PREFS_MAIN_DOT_IMAGE", 1);
        SettingsStore.putStringSetting("PREFS_MAIN_DOT_OPACITY", "60");
        SettingsStore.putStringSetting("PREFS_MAIN_DOT_SIZE", "50");
        SettingsStore.putStringSetting("PREFS_OPTION_PANEL_COLOR", "2");
        SettingsStore.putIntSetting("PREFS_OPTION_PANEL_1_1", 16);
        FxService service = start();

        // Four windows are added, and terminatable stays 0 while the service keeps running.
        assertEquals(4, windowCount());
        assertEquals(0, JNITest.terminatable);
        assertEquals(View.VISIBLE, service.dotButton.getVisibility());
        assertEquals(View.GONE, service.optionPanelLayout.getVisibility());
        // Image setting 1 gives the red dot, and opacity "60" gives an alpha of 0.6.
        assertEquals(R.drawable.dot_red, resId(service.dotButton.getBackground()));
        assertEquals(0.6f, service.dotButton.getAlpha(), 0.001f);
        int width = service.dotButton.getMeasuredWidth();
        // Size scales a base of 40: a measured width of 80 with size "50" gives 80 / 40 * 50 =
        // 100; the division comes first, so a width not divisible by 40 loses its remainder.
        assertEquals(width / 40 * 50, service.dotButton.getLayoutParams().width);
        android.widget.ImageView cell = service.optionPanelLayout.findViewById(R.id.option_panel_1_1);
        // Cell 1_1 set to 16 shows the repeat icon and keeps 16 as its tag for the click handler;
        // cell 3_3 has no setting and shows power, and panel color "2" gives green.
        assertEquals(R.drawable.ic_action_repeat, resId(cell.getDrawable()));
        assertEquals(16, cell.getTag());
        android.widget.ImageView other = service.optionPanelLayout.findViewById(R.id.option_panel_3_3);
        assertEquals(R.drawable.ic_action_power, resId(other.getDrawable()));
        assertEquals(R.drawable.panel_bg_green, resId(
                service.optionPanelLayout.findViewById(R.id.option_panel_outer_layout).getBackground()));
    }

    @Test
    public void startWithoutAgreementOrRootStopsItself() {
        SettingsStore.putBooleanSetting("PREFS_AGREE_AGREEMENT", true);
        FxService service = Robolectric.buildService(FxService.class).create().get();
        assertNull(service.dotLayout);
        assertEquals(0, windowCount());
        assertEquals(1, JNITest.terminatable);
        assertEquals(FxService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void dragTapsAtTheMagnifiedCursor() throws Exception {
        SettingsStore.putIntSetting("PREFS_MAIN_DOT_X", 100);
        SettingsStore.putIntSetting("PREFS_MAIN_DOT_Y", 200);
        SettingsStore.putStringSetting("PREFS_MAG", "3");
        FxService service = start();
        View dot = service.dotButton;

        touch(dot, MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(View.VISIBLE, service.whiteCircleLayout.getVisibility());
        assertEquals(View.VISIBLE, service.squareLayout.getVisibility());
        // Down resets the shared layoutParams to WRAP_CONTENT after showing the square.
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, service.layoutParams.width);
        touch(dot, MotionEvent.ACTION_MOVE, 60, 70);
        int half = service.halfButtonWidth;
        assertEquals(100 + half + 30 - service.halfCircleWidth, service.layoutParams.x);
        assertEquals(200 + half + 60 - service.halfCircleWidth, service.layoutParams.y);
        touch(dot, MotionEvent.ACTION_UP, 60, 70);

        int x = 100 + half + 30;
        int y = 200 + half + 60 + service.statusBarOffset;
        // The tap is written by the shell on another thread, so the test waits for it in the log.
        Poll.untilLogged("tap " + x + " " + y);
        assertEquals(View.GONE, service.whiteCircleLayout.getVisibility());
        assertEquals(View.GONE, service.squareLayout.getVisibility());
        // A moved gesture taps instead of opening the panel, so the dot stays visible.
        assertEquals(View.VISIBLE, dot.getVisibility());

        // The panel's repeat action sends the same tap again, and onDestroy keeps it.
        service.optionPanelLayout.findViewById(R.id.option_panel_1_1).setTag(16);
        service.optionPanelLayout.findViewById(R.id.option_panel_1_1).performClick();
        // The repeat cell reuses lastClickX and lastClickY, so the second logged command is the
        // same tap.
        Poll.until(() -> Poll.inputLog().size() == 2);
        assertEquals("tap " + x + " " + y, Poll.inputLog().get(1));
    }

    @Test
    public void hiddenSquareIsNotShown() {
        // With the square turned off, only the circle shows on down.
        SettingsStore.putBooleanSetting("PREFS_SHOW_SQUARE", false);
        FxService service = start();
        touch(service.dotButton, MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(View.VISIBLE, service.whiteCircleLayout.getVisibility());
        assertEquals(View.GONE, service.squareLayout.getVisibility());
    }

    @Test
    public void tapOpensThePanelUntilTheDelayEnds() throws Exception {
        // A delay of "1" is one second; a touch with no move opens the panel and sends no command,
        // and then the timer brings the dot back.
        SettingsStore.putStringSetting("PREFS_HIDE_OPTION_PANEL_AFTER", "1");
        FxService service = start();
        touch(service.dotButton, MotionEvent.ACTION_DOWN, 50, 50);
        touch(service.dotButton, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(View.GONE, service.dotButton.getVisibility());
        assertEquals(View.VISIBLE, service.optionPanelLayout.getVisibility());
        assertTrue(Poll.inputLog().isEmpty());

        Poll.until(() -> service.dotButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, service.optionPanelLayout.getVisibility());
    }

    @Test
    public void longPressMovesAndSavesTheDot() {
        FxService service = start();
        View dot = service.dotButton;
        // A long press vibrates for 100 ms and lets the dot follow the finger.
        dot.performLongClick();
        Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        touch(dot, MotionEvent.ACTION_MOVE, 300, 400);
        touch(dot, MotionEvent.ACTION_UP, 300, 400);
        // The dot is centred on the finger: lifting at 300, 400 with an 80-wide dot saves x 260,
        // and y also loses statusBarOffset; then DotDragListener is back.
        int x = 300 - dot.getMeasuredWidth() / 2;
        assertEquals(x, SettingsStore.getIntSetting("PREFS_MAIN_DOT_X", -1));
        assertEquals(400 - dot.getMeasuredHeight() / 2 - service.statusBarOffset,
                SettingsStore.getIntSetting("PREFS_MAIN_DOT_Y", -1));
        assertTrue(shadowOf(dot).getOnTouchListener() instanceof DotDragListener);
    }

    @Test
    public void losingFocusHidesThePanel() {
        FxService service = start();
        touch(service.dotButton, MotionEvent.ACTION_DOWN, 50, 50);
        touch(service.dotButton, MotionEvent.ACTION_UP, 50, 50);
        // Calling the focus listener directly stands for the dot losing focus once the panel is
        // open.
        service.dotButton.getOnFocusChangeListener().onFocusChange(service.dotButton, false);
        assertEquals(View.GONE, service.optionPanelLayout.getVisibility());
        assertEquals(View.VISIBLE, service.dotButton.getVisibility());
    }

    @Test
    public void panelActionsRunThroughOneRootShell() throws Exception {
        FxService service = start();
        service.optionPanelLayout.setVisibility(View.VISIBLE);
        service.optionPanelLayout.findViewById(R.id.option_panel_1_2).performClick();
        android.util.DisplayMetrics screen = service.getResources().getDisplayMetrics();
        int midX = screen.widthPixels / 2;
        Poll.untilLogged("swipe " + midX + " 0 " + midX + " " + screen.heightPixels / 2);
        Process shell = service.shellProcess;
        service.optionPanelLayout.findViewById(R.id.option_panel_2_3).performClick();
        Poll.untilLogged("keyevent 4");
        assertEquals(shell, service.shellProcess);
        // Clicked cells hide the panel by default.
        assertEquals(View.GONE, service.optionPanelLayout.getVisibility());

        View cell = service.optionPanelLayout.findViewById(R.id.option_panel_1_1);
        // Tag 15 opens the dialer through an ACTION_DIAL intent instead of a shell command.
        cell.setTag(15);
        cell.performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // No camera app is installed, so the camera cell opens nothing.
        cell.setTag(9);
        cell.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void panelHidingFollowsTheTagAndSetting() {
        SettingsStore.putBooleanSetting("PREFS_HIDE_OPTION_PANEL_AFTER_CLICK", false);
        FxService service = start();
        View cell = service.optionPanelLayout.findViewById(R.id.option_panel_1_1);
        service.optionPanelLayout.setVisibility(View.VISIBLE);
        cell.setTag(10);
        cell.performClick();
        assertEquals(View.VISIBLE, service.optionPanelLayout.getVisibility());
        cell.setTag(4);
        cell.performClick();
        assertEquals(View.GONE, service.optionPanelLayout.getVisibility());

        // No tap stored yet: the repeat action only says so.
        cell.setTag(16);
        cell.performClick();
        assertEquals(service.getString(R.string.no_stored_last_click), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopSavesTheLastTapAndClosesTheShell() throws Exception {
        SettingsStore.putBooleanSetting("PREFS_AGREE_AGREEMENT", true);
        SettingsStore.putBooleanSetting("PREFS_ROOT_IS_CHECKED", true);
        ServiceController<FxService> controller = Robolectric.buildService(FxService.class).create();
        FxService service = controller.get();
        service.optionPanelLayout.findViewById(R.id.option_panel_2_3).performClick();
        Poll.untilLogged("keyevent 4");
        service.lastClickX = 12;
        service.lastClickY = 34;
        controller.destroy();
        assertEquals(0, windowCount());
        // waitFor returning true means the su process ended within five seconds.
        assertTrue(service.shellProcess.waitFor(5, TimeUnit.SECONDS));
        assertEquals(12, SettingsStore.getIntSetting("PREFS_LAST_CLICK_X", 0));
        assertEquals(34, SettingsStore.getIntSetting("PREFS_LAST_CLICK_Y", 0));
    }

    @Test
    public void bootStartsTheServiceOnlyWhenAllowed() {
        Context app = RuntimeEnvironment.getApplication();
        SettingsStore.putBooleanSetting("PREFS_AGREE_AGREEMENT", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        SettingsStore.putBooleanSetting("PREFS_ROOT_IS_CHECKED", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(FxService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }
}
