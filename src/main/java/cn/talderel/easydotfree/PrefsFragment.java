/*
 * Settings screen built from main_prefs: it limits magnification choices to what the screen
 * allows, shows current values as summaries and attaches change listeners to the list settings. It
 * records whether FxService is running at creation, and on destroy restarts that service if
 * settingsChanged was set, so the service reads the new values again in setupViews. Clicks on
 * other entries open screens or dialogs, or copy checkbox states into SettingsStore.
 */
package cn.talderel.easydotfree;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

@SuppressWarnings("deprecation")
public class PrefsFragment extends PreferenceFragment{
	private ListPreference magPref;
	private ListPreference hideAfterPref;
	private ListPreference dotSizePref;
	private ListPreference panelSizePref;
	private ListPreference opacityPref;
	private boolean serviceRunning=false;
	SharedPreferences prefs;
	boolean settingsChanged=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.main_prefs);
		prefs=PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		WindowManager wm = (WindowManager) getActivity().getApplication().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;  
		int screenWidth = dm.widthPixels;  
		magPref=(ListPreference) findPreference("PREFS_MAG");
		hideAfterPref=(ListPreference) findPreference("PREFS_HIDE_OPTION_PANEL_AFTER");
		dotSizePref=(ListPreference) findPreference("PREFS_MAIN_DOT_SIZE");
		panelSizePref=(ListPreference) findPreference("PREFS_OPTION_PANEL_SIZE");
		opacityPref=(ListPreference) findPreference("PREFS_MAIN_DOT_OPACITY");
		// Counts the factors, from 2 upward, that keep a magnified view at least 200 high and 100
		// wide, up to 20. On a 1920x1080 screen, factor 9 gives 213x120 and factor 10 gives 192
		// rows, so maxMag is 8.
		int maxMag=0;
		for(int i=0;i<20;++i){
			if(screenHeight/(i+2)<200||screenWidth/(i+2)<100){
				break;
			}
			maxMag=i+1;
		}
		// Entries and values are "2" to maxMag+1; with maxMag 0 both arrays are empty.
		CharSequence[] magEntryValues=new CharSequence[maxMag];
		CharSequence[] magEntries=new CharSequence[maxMag];
		for(int i=0;i<maxMag;++i){
			magEntries[i]=String.valueOf(i+2);
			magEntryValues[i]=String.valueOf(i+2);
		}
		magPref.setEntries(magEntries);
		magPref.setEntryValues(magEntryValues);
		// The magnification summary uses the raw value, since its entries equal its values.
		magPref.setSummary(magPref.getValue());
		hideAfterPref.setSummary(hideAfterPref.getEntry());
		dotSizePref.setSummary(dotSizePref.getEntry());
		panelSizePref.setSummary(panelSizePref.getEntry());
		opacityPref.setSummary(opacityPref.getEntry());
		magPref.setOnPreferenceChangeListener(new GenericPrefChangeListener(this));
		hideAfterPref.setOnPreferenceChangeListener(new TimeoutPrefChangeListener(this));
		dotSizePref.setOnPreferenceChangeListener(new DotSizePrefChangeListener(this));
		panelSizePref.setOnPreferenceChangeListener(new PanelSizePrefChangeListener(this));
		opacityPref.setOnPreferenceChangeListener(new SummaryPrefChangeListener(this));
		// Finds the service by class name among running services; serviceRunning reflects only the
		// state at creation.
		ActivityManager myManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().equals("cn.talderel.easydotfree.FxService")) {
				serviceRunning=true;
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping then starting the service reruns its onCreate, which rebuilds every overlay
		// from the new settings.
		if(settingsChanged&&serviceRunning){
			Intent serviceIntent = new Intent(getActivity(), FxService.class);
			getActivity().stopService(serviceIntent);
			getActivity().startService(serviceIntent);
		}
		
	}
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String prefKey = preference.getKey();
		if (prefKey.equals("about")) {
			startActivity(new Intent(getActivity(),AboutActivity.class));
		} else if(prefKey.equals("customize_option_panel")||prefKey.equals("PREFS_OPTION_PANEL_COLOR")){
			// The option panel customization and color entries show a purchase dialog instead of
			// an editor.
			new AlertDialog.Builder(getActivity()).setTitle(
					R.string.limited_version_dialog_title).setMessage(
							R.string.limited_version_dialog_message).setPositiveButton(
									R.string.go_to_market_purchase, new MarketRateClickListener(this)).setNegativeButton(
											R.string.negative_button, null).create().show();
		} else if(prefKey.equals("PREFS_HIDE_OPTION_PANEL_AFTER")||prefKey.equals("PREFS_MAG")){
			// Marks that the service must be restarted when this fragment is destroyed.
			settingsChanged=true;
		} else if(prefKey.equals("PREFS_MAIN_DOT_IMAGE")){
			Intent intent=new Intent(getActivity(),ChooseDotImageActivity.class);
			// Request code 1 identifies the dot image chooser result.
			startActivityForResult(intent, 1);
		} else if(prefKey.equals("clear_prefs")){
			// Data is cleared only through ResetConfirmListener after the user confirms.
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.clear_data_prompt)
					.setMessage(R.string.clear_data_prompt_2)
					.setPositiveButton(R.string.positive_button, new ResetConfirmListener(this))
					.setNegativeButton(R.string.negative_button, null).create().show();
		} else if(prefKey.equals("go_to_market")){
			Uri uri = Uri.parse("market://details?id=cn.talderel.easydotfree");
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				// No app handles market: links, so the screen stays as it was.
			}
		} else if(prefKey.equals("PREFS_SHOW_SQUARE")||prefKey.equals("PREFS_AUTO_START")||prefKey.equals("PREFS_ENABLE_WAKING_UP")||prefKey.equals("PREFS_HIDE_OPTION_PANEL_AFTER_CLICK")){
			// The checkbox state after the click is copied into SettingsStore under the same key.
			SettingsStore.putBooleanSetting(prefKey, ((CheckBoxPreference) preference).isChecked());
		}
		// Super is always called so the framework still handles the click.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
