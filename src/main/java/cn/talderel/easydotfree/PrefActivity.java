/*
 * Hosts the settings layout, tints the status bar on API 19 and later, and loads a banner ad into
 * the layout's AdView.
 */
package cn.talderel.easydotfree;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PrefActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pref);
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			StatusBarTint tintManager = new StatusBarTint(this);
			tintManager.setShown(true);
			tintManager.setTintResource(R.color.material_color_primary_dark);
		}
		// The AdView comes from activity_pref, so this lookup needs setContentView to have run
		// first.
		AdView adView = (AdView)this.findViewById(R.id.adView);    
        AdRequest adRequest = new AdRequest.Builder().build();    
        adView.loadAd(adRequest);
	}
	
}
