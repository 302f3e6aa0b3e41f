/*
 * Tests for root access on the thread that TestRootActivity starts. It runs su, tells the shell to
 * exit and waits for it to finish. It then posts message 1 to the activity's rootHandler for a
 * zero exit code, or message 2 otherwise.
 */
package cn.talderel.easydotfree;

import android.os.Message;

import java.io.OutputStreamWriter;

class RootCheckRunnable implements Runnable {

    final TestRootActivity activity;

    RootCheckRunnable(TestRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Process process = Runtime.getRuntime().exec("su");

            OutputStreamWriter osw =
                    new OutputStreamWriter(process.getOutputStream());
            // Writing exit lets the su shell end by itself, so that waitFor below can return.
            osw.write("exit\n");
            osw.flush();

            process.waitFor();

            if (process.exitValue() == 0) {
                Message success = new Message();
                success.what = 1;
                activity.rootHandler.sendMessage(success);
            } else {
                Message failure = new Message();
                failure.what = 2;
                activity.rootHandler.sendMessage(failure);
            }
            process.destroy();

        } catch (Exception e) {
            // If su cannot run, the device has no root, so the failure notice is shown.
            e.printStackTrace();
            // Code 2 matches the non-zero exit branch, so RootCheckHandler treats an error the
            // same way as a refused request.
            activity.rootHandler.sendEmptyMessage(2);
        }
    }
}
