/*
 * Shows the new-feature screen, tints the status bar on API 19 and later, and hands its button's
 * clicks to NewFeatureClickListener.
 */
package cn.talderel.easydotfree;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class NewFeatureActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_feature);
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			StatusBarTint tintManager = new StatusBarTint(this);
			tintManager.setShown(true);
			tintManager.setTintResource(R.color.material_color_primary_dark);
		}
		Button onClickButton=(Button) findViewById(R.id.new_feature_button);
		onClickButton.setOnClickListener(new NewFeatureClickListener(this));
	}
	
}
