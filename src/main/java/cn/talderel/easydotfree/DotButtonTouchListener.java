package cn.talderel.easydotfree;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Change a button's text appearance on touch, in the dot picker and on the main screen
 */
class DotButtonTouchListener implements View.OnTouchListener {
    final Activity activity;

    DotButtonTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View clickedView, MotionEvent event) {
        // Getting event code
        int action = event.getAction();

        // Assumes the listener is attached only to Buttons; any other view throws
        // ClassCastException.
        Button aButton = (Button) clickedView;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                aButton.setTextColor(activity.getResources().getColor(R.color.white));

                break;

            // Only down and up change the color; every other action leaves it as it is.
            case MotionEvent.ACTION_UP:
                aButton.setTextColor(activity.getResources().getColor(R.color.black));
                break;

            default:
                break;

        }

        // Don't consume the event so the click is still delivered
        return false;
    }
}
