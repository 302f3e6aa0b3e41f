package cn.talderel.easydotfree;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

class ResetConfirmListener implements DialogInterface.OnClickListener {

    final PrefsFragment fragment;

    ResetConfirmListener(PrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Erase all settings
        SharedPreferences.Editor editor = fragment.prefs.edit();
        // commit() writes synchronously, so the clear is finished before the service is stopped.
        editor.clear().commit();

        // Stop the service
        Intent stopIntent = new Intent(fragment.getActivity(), FxService.class);
        // Runs before finish(), while getActivity() still returns the activity.
        fragment.getActivity().stopService(stopIntent);
        // The reset stops the service for good, so closing the screen must not restart it.
        fragment.settingsChanged = false;

        // Close the dialog
        dialogInterface.dismiss();
        // Close the activity
        fragment.getActivity().finish();
    }
}
