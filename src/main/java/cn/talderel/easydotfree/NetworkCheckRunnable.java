package cn.talderel.easydotfree;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks whether a network is connected and reports it to the main screen's InternetCheckHandler:
 * what 1 means connected, 0 not. No host is contacted.
 */
class NetworkCheckRunnable implements Runnable {
    final MainActivity activity;

    NetworkCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ConnectivityManager manager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        activity.handlerMessage.what = (info != null && info.isConnected()) ? 1 : 0;
        activity.internetChecker.sendMessage(activity.handlerMessage);
    }
}
