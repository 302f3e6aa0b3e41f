/*
 * Handles a dialog button by opening the app's store listing through a market: intent started from
 * the fragment.
 */
package cn.talderel.easydotfree;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketRateClickListener implements DialogInterface.OnClickListener {

    final PrefsFragment fragment;

    MarketRateClickListener(PrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The market: scheme needs an app that handles it. If none does, nothing opens.
        Uri uri = Uri.parse("market://details?id=cn.talderel.easydotfree");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Catching ActivityNotFoundException keeps the click from crashing the app when no
        // installed app handles the intent.
        try {
            fragment.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
