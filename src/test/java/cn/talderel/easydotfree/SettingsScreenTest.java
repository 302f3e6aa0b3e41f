/*
 * Robolectric tests of the settings screen, a PrefActivity hosting a PrefsFragment. The helpers
 * find the fragment, feed preference clicks and list choices through the fragment's own handlers,
 * and read back what was started. The tests cover summaries and their effect on a newly created
 * FxService, stored checkbox state, restarting a running service on close, links and the dot-image
 * picker, clearing, and how SettingsStore separates value types.
 */
package cn.talderel.easydotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * The application context, used to reach the ActivityManager shadow and the content resolver.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static PrefsFragment fragment(Activity activity) {
        return (PrefsFragment) activity.getFragmentManager().findFragmentById(R.id.prefs_fragment);
    }

    /**
     * Delivers a tree click for the preference found by key. A key with no preference passes null
     * as the clicked item.
     */
    private static void click(PrefsFragment fragment, String key) {
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference(key));
    }

    /**
     * Runs the change listener as a user choice would, asserts that it accepts the value, and then
     * stores the value itself. The preference is returned so the caller can read its summary after
     * both steps.
     */
    private static Preference change(PrefsFragment fragment, String key, String value) {
        ListPreference pref = (ListPreference) fragment.findPreference(key);
        assertTrue(pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value));
        pref.setValue(value);
        return pref;
    }

    /**
     * Explicit intents give their class name, and the others give their data string, such as a
     * store link. Each call takes the next queued start, so the calls read starts in order.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void listChangesShowTheirSummaryAndReachTheService() {
        PrefActivity activity = Robolectric.buildActivity(PrefActivity.class).setup().get();
        PrefsFragment fragment = fragment(activity);
        // Defaults shown before any change is made.
        assertEquals("4", fragment.findPreference("PREFS_MAG").getSummary());
        assertEquals("2 seconds", fragment.findPreference("PREFS_HIDE_OPTION_PANEL_AFTER").getSummary());
        assertEquals(activity.getString(R.string.medium), fragment.findPreference("PREFS_MAIN_DOT_SIZE").getSummary());
        assertEquals(activity.getString(R.string.small), fragment.findPreference("PREFS_OPTION_PANEL_SIZE").getSummary());
        assertEquals("100", fragment.findPreference("PREFS_MAIN_DOT_OPACITY").getSummary());

        assertEquals("3", change(fragment, "PREFS_MAG", "3").getSummary());
        // The same key gives different summaries by value: "0" shows the never text, while "5"
        // shows 5 followed by the seconds string.
        assertEquals(activity.getString(R.string.never),
                change(fragment, "PREFS_HIDE_OPTION_PANEL_AFTER", "0").getSummary());
        assertEquals("5" + activity.getString(R.string.second),
                change(fragment, "PREFS_HIDE_OPTION_PANEL_AFTER", "5").getSummary());
        // Size summaries come from the chosen value: "30" reads as small and "40" reads as nano.
        assertEquals(activity.getString(R.string.small), change(fragment, "PREFS_MAIN_DOT_SIZE", "30").getSummary());
        assertEquals(activity.getString(R.string.nano), change(fragment, "PREFS_OPTION_PANEL_SIZE", "40").getSummary());
        assertEquals("80", change(fragment, "PREFS_MAIN_DOT_OPACITY", "80").getSummary());
        assertTrue(fragment.settingsChanged);

        // Both flags are stored before the service is built. The asserts then show that its
        // creation read the mag 3, the delay 5 and the opacity 80 chosen above, with 80 becoming
        // alpha 0.8.
        SettingsStore.putBooleanSetting("PREFS_AGREE_AGREEMENT", true);
        SettingsStore.putBooleanSetting("PREFS_ROOT_IS_CHECKED", true);
        FxService service = Robolectric.buildService(FxService.class).create().get();
        assertEquals(3, service.magX);
        assertEquals(5, service.panelHideDelay);
        assertEquals(0.8f, service.dotButton.getAlpha(), 0.001f);
    }

    @Test
    public void checkboxClickStoresItsState() {
        PrefsFragment fragment = fragment(Robolectric.buildActivity(PrefActivity.class).setup().get());
        CheckBoxPreference square = (CheckBoxPreference) fragment.findPreference("PREFS_SHOW_SQUARE");
        // Unchecking before the click mirrors the toggle a real click makes, so the handler stores
        // false. The default of true means only a stored false passes.
        assertTrue(square.isChecked());
        square.setChecked(false);
        click(fragment, "PREFS_SHOW_SQUARE");
        assertFalse(SettingsStore.getBooleanSetting("PREFS_SHOW_SQUARE", true));
    }

    @Test
    public void closingAfterAChangeRestartsARunningService() {
        // Registers FxService as a running service with the ActivityManager shadow, so the screen
        // sees it as running when it closes.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FxService.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));

        ActivityController<PrefActivity> controller = Robolectric.buildActivity(PrefActivity.class).setup();
        change(fragment(controller.get()), "PREFS_MAG", "2");
        // After a change, tearing the activity down must stop FxService and then start it again, a
        // restart.
        controller.pause().stop().destroy();
        assertEquals(FxService.class.getName(),
                shadowOf(controller.get()).getNextStoppedService().getComponent().getClassName());
        assertEquals(FxService.class.getName(),
                shadowOf(controller.get()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void entriesOpenTheirScreens() {
        PrefActivity activity = Robolectric.buildActivity(PrefActivity.class).setup().get();
        PrefsFragment fragment = fragment(activity);
        click(fragment, "about");
        assertEquals(AboutActivity.class.getName(), nextStarted(activity));
        click(fragment, "go_to_market");
        assertEquals("market://details?id=cn.talderel.easydotfree", nextStarted(activity));

        // This entry opens a dialog instead of a screen, and its positive button leads to the same
        // store link.
        click(fragment, "customize_option_panel");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.limited_version_dialog_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the main looper so work posted by the button click runs before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=cn.talderel.easydotfree", nextStarted(activity));

        // With no store app, both links leave the screen as it was.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, these starts have no target. A failure the app let escape would
        // break the test here, before the assert.
        click(fragment, "go_to_market");
        click(fragment, "customize_option_panel");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dotImagePickerSavesTheChoice() {
        PrefActivity activity = Robolectric.buildActivity(PrefActivity.class).setup().get();
        click(fragment(activity), "PREFS_MAIN_DOT_IMAGE");
        // The picker is started for a result. Its intent is reused for three separate picker
        // instances below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChooseDotImageActivity.class.getName(), pick.getComponent().getClassName());

        ChooseDotImageActivity green = Robolectric.buildActivity(ChooseDotImageActivity.class, pick).setup().get();
        green.findViewById(R.id.dot_style_green).performClick();
        // A default of -1 makes a missing key fail. Green is stored as 2, and the default style as
        // 0.
        assertEquals(2, SettingsStore.getIntSetting("PREFS_MAIN_DOT_IMAGE", -1));
        assertTrue(green.isFinishing());

        ChooseDotImageActivity other = Robolectric.buildActivity(ChooseDotImageActivity.class, pick).setup().get();
        other.findViewById(R.id.dot_style_default).performClick();
        assertEquals(0, SettingsStore.getIntSetting("PREFS_MAIN_DOT_IMAGE", -1));

        ChooseDotImageActivity cancelled = Robolectric.buildActivity(ChooseDotImageActivity.class, pick).setup().get();
        cancelled.findViewById(R.id.dot_style_cancel).performClick();
        // Cancel reports RESULT_CANCELED and finishes.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void clearingAsksThenClearsAndStops() {
        PrefActivity activity = Robolectric.buildActivity(PrefActivity.class).setup().get();
        PrefsFragment fragment = fragment(activity);
        // A value is stored first so that clearing has something to remove.
        change(fragment, "PREFS_MAG", "3");
        click(fragment, "clear_prefs");
        // The click alone leaves the screen open, because clearing waits for the dialog's
        // confirmation.
        assertFalse(activity.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the fragment's preferences directly, and a null result shows the key is gone.
        assertNull(fragment.prefs.getString("PREFS_MAG", null));
        assertEquals(FxService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeKeepsEachTypeApart() {
        // Each put records a type as well as a value. Reading a key as another type returns the
        // given default even though the key exists.
        SettingsStore.putStringSetting("s", "text");
        SettingsStore.putIntSetting("i", 7);
        SettingsStore.putBooleanSetting("b", true);
        SettingsStore.putFloatSetting("f", 1.5f);
        assertEquals("text", SettingsStore.getStringSetting("s", "none"));
        assertEquals(7, SettingsStore.getIntSetting("i", 0));
        assertTrue(SettingsStore.getBooleanSetting("b", false));
        // "s" holds a string, so the int read falls back to 3.
        assertEquals(3, SettingsStore.getIntSetting("s", 3));
        assertEquals("none", SettingsStore.getStringSetting("i", "none"));
        assertEquals("none", SettingsStore.getStringSetting("f", "none"));
        assertFalse(SettingsStore.getBooleanSetting("missing", false));

        // The latest put decides the type: "i" now holds the string "8", so the int read returns
        // the default 0 rather than 8.
        SettingsStore.putStringSetting("i", "8");
        assertEquals(0, SettingsStore.getIntSetting("i", 0));

        // Writes through the settings content provider with name, type and value columns. One row
        // is updated, and type 2 makes the entry readable as an int again, giving 9.
        ContentValues values = new ContentValues();
        values.put("name", "i");
        values.put("type", 2);
        values.put("value", "9");
        Uri uri = Uri.parse("content://cn.talderel.easydotfree.settings/i");
        assertEquals(1, app.getContentResolver().update(uri, values, null, null));
        assertEquals(9, SettingsStore.getIntSetting("i", 0));
    }
}
