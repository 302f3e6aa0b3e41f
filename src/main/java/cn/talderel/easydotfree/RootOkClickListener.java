package cn.talderel.easydotfree;

import android.content.Intent;
import android.view.View;

/**
 * Starts MainActivity when the "Next" button is clicked in TestRootActivity
 */

class RootOkClickListener implements View.OnClickListener {

    final TestRootActivity activity;

    RootOkClickListener(TestRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // EXTRA_ROOT_OK is set on this intent before MainActivity starts.
        Intent main = new Intent(activity.getApplicationContext(), MainActivity.class);
        // Advises activity that root is OK
        main.putExtra("EXTRA_ROOT_OK", true);
        activity.startActivity(main);
        // Finished so Back does not return to the root test.
        activity.finish();
    }
}
