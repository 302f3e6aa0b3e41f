/*
 * Shows the about layout and gives its close button an AboutCloseListener holding this activity,
 * which finishes the screen on click.
 */
package cn.talderel.easydotfree;

import android.app.Activity;
import android.os.Bundle;

public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.about_close).setOnClickListener(new AboutCloseListener(this));
    }
}
