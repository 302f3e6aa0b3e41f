package cn.talderel.easydotfree;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

/**
 * Vibrate when a longpress is detected and configure the dot to be draggable
 */
class FxLongClickListener implements View.OnLongClickListener {
    final FxService service;

    FxLongClickListener(FxService service) {
        this.service = service;
    }

    @Override
    public boolean onLongClick(View v) {
        Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 100 milliseconds.
        vibrator.vibrate(100);
        // Hide the circle and square layouts while dragging
        service.whiteCircleLayout.setVisibility(View.GONE);
        service.squareLayout.setVisibility(View.GONE);

        // Installs a new drag listener on every long press. Returning false leaves the long click
        // unconsumed, so a click can still fire on release.
        service.dotButton.setOnTouchListener(new FloatDotTouchListener(this));
        return false;
    }
}
