/*
 * Main screen: past the redirects, it starts a background network date check when the stored check
 * date differs from today, then shows buttons whose click and touch handling lives in separate
 * listener classes. An interstitial ad is loaded on create and shown on the first back press.
 */
package cn.talderel.easydotfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Entry screen. It redirects to the agreement screen, the root-test screen or the new-feature
 * screen until each of their settings is true.
 */
public class MainActivity extends Activity {
	private InterstitialAd interstitialAd;
	/**
	 * adShown and lastAdShownTime drive the back-press sequence in onKeyDown.
	 */
	private boolean adShown = false;
	private long lastAdShownTime;
	InternetCheckHandler internetChecker;
	Message handlerMessage;
	/**
	 * Runs NetworkCheckRunnable on a new thread; internetChecker and handlerMessage are created
	 * just before it starts.
	 */
	private void checkInternetDate(){
		new Thread(new NetworkCheckRunnable(this)).start();
	}
	/**
	 * Shows the ad only if it has finished loading; otherwise nothing happens.
	 */
	public void showInterstitialAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	/**
	 * One touch listener instance is shared by the four main buttons.
	 */
	private View.OnTouchListener buttonTouchListener=new DotButtonTouchListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!SettingsStore.getBooleanSetting("PREFS_AGREE_AGREEMENT", false)){
			startActivity(new Intent(this,Agreement.class));
			finish();
		}else if(!SettingsStore.getBooleanSetting("PREFS_ROOT_IS_CHECKED", false)){
			startActivity(new Intent(this,TestRootActivity.class));
			finish();
		}else if(!SettingsStore.getBooleanSetting("PREFS_DISPLAY_NEW_FEATURE_1.9", false)){
			startActivity(new Intent(this,NewFeatureActivity.class));
			finish();
		}else{
			Date date=new Date();
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			internetChecker=new InternetCheckHandler(this);
			handlerMessage=new Message();
			// The check runs only when the stored value differs from today's date in
			// year-month-day form.
			if(!SettingsStore.getStringSetting(
					"PREFS_LAST_INTERNET_CHECK_DATE", "2015-01-01").equals(format.format(date))){
				
				checkInternetDate();
			}
		}
		// finish() does not return from onCreate, so even on the redirect paths the layout, ad
		// request and listeners below are still set up; requestWindowFeature must come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			StatusBarTint tintManager = new StatusBarTint(this);
			tintManager.setShown(true);
			tintManager.setTintResource(R.color.material_color_primary_dark);
		}
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		
		final Button unbindButton=(Button) findViewById(R.id.fw_unbind_button);
		final Button startServiceButton=(Button) findViewById(R.id.restart_easydot_button);
		final Button prefActivityButton=(Button) findViewById(R.id.pref_activity_button);
		final Button tutorialActivityButton=(Button) findViewById(R.id.tutorial_activity_button);
		final TextView cannotSeeDot=(TextView) findViewById(R.id.cannot_see_easydot);
		unbindButton.setOnClickListener(new StopServiceClickListener(this));
		startServiceButton.setOnClickListener(new StartServiceClickListener(this));
		prefActivityButton.setOnClickListener(new OpenPrefsClickListener(this));
		tutorialActivityButton.setOnClickListener(new OpenTutorialClickListener(this));
		cannotSeeDot.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		cannotSeeDot.setOnClickListener(new ShowHelpDialogClickListener(this));
		startServiceButton.setOnTouchListener(buttonTouchListener);
		unbindButton.setOnTouchListener(buttonTouchListener);
		prefActivityButton.setOnTouchListener(buttonTouchListener);
		tutorialActivityButton.setOnTouchListener(buttonTouchListener);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press with a loaded ad shows it and is consumed, presses within 1000 ms
		// are swallowed, and a later one finishes and reaches super. Presses at 0, 600 and 1500 ms
		// show the ad, are ignored, then finish. With no ad loaded or shown, back finishes at
		// once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (interstitialAd.isLoaded() || adShown) {
				if (!adShown) {
					interstitialAd.setAdListener(new AdCloseListener(this));
					showInterstitialAd();
					adShown = true;
					lastAdShownTime = System.currentTimeMillis();
					return true;
				} else {
					// ignore repeated back presses shortly after the ad was shown
					if (System.currentTimeMillis() - lastAdShownTime < 1000) {
						return true;
					}
					finish();
				}
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
