package cn.talderel.easydotfree;

import android.app.AlertDialog;
import android.view.View;

/**
 * Explains why the dot may not show: the app must be allowed to draw over other apps.
 */
class ShowHelpDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShowHelpDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.cannot_see_dot)
                .setMessage(R.string.cannot_see_dot_help)
                .setPositiveButton(R.string.positive_button, null).create().show();
    }
}
