/*
 * Builds the dot image chooser: all four style buttons share one click listener and one touch
 * listener, so a pick is handled in one place, and the cancel button gets its own.
 */
package cn.talderel.easydotfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Lets the user pick one of the four bundled dot images.
 */
public class ChooseDotImageActivity extends Activity {
    /**
     * Every id here must exist in activity_choose_dot_image, since onCreate calls setters on each
     * findViewById result.
     */
    static final int[] dotStyleIds = { R.id.dot_style_default, R.id.dot_style_red,
                                       R.id.dot_style_green, R.id.dot_style_gray };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_dot_image);
        View.OnClickListener clickListener = new DotStyleClickListener(this);
        View.OnTouchListener touchListener = new DotButtonTouchListener(this);
        for (int id : dotStyleIds) {
            View button = findViewById(id);
            button.setOnClickListener(clickListener);
            button.setOnTouchListener(touchListener);
        }
        findViewById(R.id.dot_style_cancel).setOnClickListener(new ChooseDotCancelListener(this));
    }
}
