package cn.talderel.easydotfree;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Bound to the looper of the thread that creates it. Any message, whatever its what, restores the
 * dot.
 */
class FxHandler extends Handler {
    final FxService service;

    /**
     * Hide the option panel and show the dot
     *
     * @param service The instance of FxService to act upon
     */
    FxHandler(FxService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // The option panel is hidden before the dot is shown again.
        service.optionPanelLayout.setVisibility(View.GONE);
        service.dotButton.setVisibility(View.VISIBLE);
        super.handleMessage(msg);
    }
}
