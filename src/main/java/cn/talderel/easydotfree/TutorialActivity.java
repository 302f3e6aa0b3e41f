/*
 * Shows the tutorial layout, tints the status bar on KitKat and later, and closes when the got-it
 * button is clicked.
 */
package cn.talderel.easydotfree;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;

public class TutorialActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Add status bar tint
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTint tint = new StatusBarTint(this);
            // setShown(true) makes the tint view visible. Both this call and setTintResource only
            // take effect when the window's status bar is translucent.
            tint.setShown(true);
            tint.setTintResource(R.color.material_color_primary_dark);
        }

        Button btn = (Button) findViewById(R.id.tutorial_got_it);
        btn.setOnClickListener(new TutorialCloseListener(this));
    }
}
