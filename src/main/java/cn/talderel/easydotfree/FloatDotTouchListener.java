package cn.talderel.easydotfree;

import android.view.MotionEvent;
import android.view.View;

/**
 * Installed by a long press: the dot follows the finger, and lifting it saves the new position
 * and puts the drag-to-tap listener back.
 */
class FloatDotTouchListener implements View.OnTouchListener {
    final FxLongClickListener longClickListener;

    FloatDotTouchListener(FxLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FxService service = longClickListener.service;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                service.moveDot(event);
                break;
            case MotionEvent.ACTION_UP:
                SettingsStore.putIntSetting("PREFS_MAIN_DOT_X", service.dotX);
                SettingsStore.putIntSetting("PREFS_MAIN_DOT_Y", service.dotY);
                service.bindTouchListener();
                break;
        }
        return false;
    }
}
