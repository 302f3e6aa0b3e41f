package cn.talderel.easydotfree;

import android.view.View;

/**
 * When the dot loses focus, hides the option panel and shows the dot.
 */
class FocusHideListener implements View.OnFocusChangeListener {
    final FxService service;

    FocusHideListener(FxService service) {
        this.service = service;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            service.optionPanelLayout.setVisibility(View.GONE);
            service.dotButton.setVisibility(View.VISIBLE);
        }
    }
}
