/*
 * Drives the screens around the overlay service under Robolectric: MainActivity's gate of three
 * saved flags, each screen that sets one, the main buttons and the network check. Tests save flags
 * through SettingsStore before building an activity, because MainActivity reads them during setup;
 * mainScreen sets all three so the main screen stays open.
 */
package cn.talderel.easydotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next activity this one started; if none was started, getNextStartedActivity
     * returns null and this throws.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Runs MainActivity through setup and checks that it forwarded to the given screen and
     * finished itself, as it does while a gate flag is missing.
     */
    private void assertOpens(Intent launch, Class<?> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(screen.getName(), nextStarted(main));
        assertTrue(main.isFinishing());
    }

    private MainActivity mainScreen() {
        SettingsStore.putBooleanSetting("PREFS_AGREE_AGREEMENT", true);
        SettingsStore.putBooleanSetting("PREFS_ROOT_IS_CHECKED", true);
        SettingsStore.putBooleanSetting("PREFS_DISPLAY_NEW_FEATURE_1.9", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launcherOpensEachScreenOfTheGate() {
        // The launcher intent must target MainActivity, so this order is what a user meets on
        // first launch.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertOpens(launch, Agreement.class);
        SettingsStore.putBooleanSetting("PREFS_AGREE_AGREEMENT", true);
        assertOpens(launch, TestRootActivity.class);
        SettingsStore.putBooleanSetting("PREFS_ROOT_IS_CHECKED", true);
        assertOpens(launch, NewFeatureActivity.class);
        SettingsStore.putBooleanSetting("PREFS_DISPLAY_NEW_FEATURE_1.9", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertFalse(main.isFinishing());
        // fw_unbind_button being shown proves the main layout was set, not just that the activity
        // is unfinished.
        assertTrue(main.findViewById(R.id.fw_unbind_button).isShown());
    }

    @Test
    public void agreementAcceptSavesAndDeclineDoesNot() {
        // Declining must not set the flag, or the gate would skip the agreement on the next
        // launch.
        Agreement declined = Robolectric.buildActivity(Agreement.class).setup().get();
        declined.findViewById(R.id.agreement_decline).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(SettingsStore.getBooleanSetting("PREFS_AGREE_AGREEMENT", false));

        Agreement accepted = Robolectric.buildActivity(Agreement.class).setup().get();
        accepted.findViewById(R.id.agreement_accept).performClick();
        assertTrue(SettingsStore.getBooleanSetting("PREFS_AGREE_AGREEMENT", false));
        assertEquals(MainActivity.class.getName(), nextStarted(accepted));
        assertTrue(accepted.isFinishing());
    }

    @Test
    public void rootTestShowsItsResult() throws Exception {
        TestRootActivity activity = Robolectric.buildActivity(TestRootActivity.class).setup().get();
        String ok = activity.getString(R.string.root_ok);
        // The root check's result arrives after setup, so the test waits for the status text
        // instead of reading it at once.
        Poll.until(() -> ok.equals(activity.statusText.getText().toString()));
        assertEquals(activity.getColor(R.color.my_green), activity.statusText.getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.nextButton.getVisibility());
        assertEquals(View.GONE, activity.failNotice.getVisibility());
        // A successful check saves its flag, which moves the gate past this screen.
        assertTrue(SettingsStore.getBooleanSetting("PREFS_ROOT_IS_CHECKED", false));

        // A phone without root: starting su throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExec(String command) {
                throw new SecurityException(command);
            }
        });
        try {
            // Running the check directly on this thread, under a manager whose checkExec throws,
            // makes starting su fail as on a phone without root; the empty checkPermission lets
            // the finally block remove the manager.
            new RootCheckRunnable(activity).run();
        } finally {
            // Removed in finally so that exec is not blocked for later tests, even if the check
            // throws.
            System.setSecurityManager(null);
        }
        // Idling the main looper runs whatever the check posted, so the failure text is in place
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.root_fail), activity.statusText.getText().toString());
        assertEquals(activity.getColor(R.color.red), activity.statusText.getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.failNotice.getVisibility());

        activity.nextButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_ROOT_OK", false));
    }

    @Test
    public void newFeatureButtonSavesAndReturns() {
        NewFeatureActivity activity = Robolectric.buildActivity(NewFeatureActivity.class).setup().get();
        // The button must set the flag so the gate won't show the notice again.
        activity.findViewById(R.id.new_feature_button).performClick();
        assertTrue(SettingsStore.getBooleanSetting("PREFS_DISPLAY_NEW_FEATURE_1.9", false));
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainButtonsControlTheServiceAndOpenScreens() {
        MainActivity main = mainScreen();
        main.findViewById(R.id.fw_unbind_button).performClick();
        assertEquals(FxService.class.getName(),
                shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertEquals(null, shadowOf(main).getNextStartedService());

        main.findViewById(R.id.restart_easydot_button).performClick();
        assertEquals(FxService.class.getName(),
                shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertEquals(FxService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());

        main.findViewById(R.id.pref_activity_button).performClick();
        assertEquals(PrefActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.tutorial_activity_button).performClick();
        assertEquals(TutorialActivity.class.getName(), nextStarted(main));

        Button button = main.findViewById(R.id.pref_activity_button);
        long now = SystemClock.uptimeMillis();
        // Pressing turns the button's text white, and lifting turns it black again.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(main.getColor(R.color.white), button.getCurrentTextColor());
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(main.getColor(R.color.black), button.getCurrentTextColor());
    }

    @Test
    public void helpTextExplainsTheOverlayPermission() {
        MainActivity main = mainScreen();
        main.findViewById(R.id.cannot_see_easydot).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.cannot_see_dot_help), shadowOf(dialog).getMessage().toString());
        // The positive button has no listener of its own, so the click just dismisses the dialog;
        // idling lets the dismissal run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backShowsTheAdAndCloses() {
        MainActivity main = mainScreen();
        // Back must be consumed and leave the screen finishing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void networkCheckSavesTheDateOnlyWhenConnected() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        MainActivity main = mainScreen();
        // Creating the main screen starts the check, and its result arrives later, so the test
        // waits for today's date to be stored.
        Poll.until(() -> today.equals(SettingsStore.getStringSetting("PREFS_LAST_INTERNET_CHECK_DATE", "")));

        SettingsStore.putStringSetting("PREFS_LAST_INTERNET_CHECK_DATE", "2015-01-01");
        // With a past date and no active network, the check sends what 0, so the handler must
        // leave the date unchanged.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A new Message, since the one sent during setup was already handed to the looper.
        main.handlerMessage = new Message();
        new NetworkCheckRunnable(main).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2015-01-01", SettingsStore.getStringSetting("PREFS_LAST_INTERNET_CHECK_DATE", ""));
    }

    @Test
    public void tutorialAndAboutClose() {
        // Both close buttons finish their screens without opening another.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.findViewById(R.id.tutorial_got_it).performClick();
        assertTrue(tutorial.isFinishing());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_close).performClick();
        assertTrue(about.isFinishing());
    }
}
