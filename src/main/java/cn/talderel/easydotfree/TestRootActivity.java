package cn.talderel.easydotfree;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Fields are package-visible so RootCheckHandler and RootOkClickListener can update them.
 */
public class TestRootActivity extends Activity {
    Button nextButton;
    TextView statusText;
    ScrollView failNotice;

    /**
     * Created with the activity on the main thread, so messages sent from the check thread are
     * handled on the main looper.
     */
    Handler rootHandler = new RootCheckHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_test_root);

        nextButton = (Button) findViewById(R.id.test_root_next_btn);
        statusText = (TextView) findViewById(R.id.test_root_status);
        failNotice = (ScrollView) findViewById(R.id.test_root_fail_notice);

        // Hide the failure notice and next button until the root check is complete.
        failNotice.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);

        // Attach the onClick listener.
        nextButton.setOnClickListener(new RootOkClickListener(this));

        // Run the root test in a new thread.
        Thread thread = new Thread(new RootCheckRunnable(this));
        // su can block while the grant prompt is open, so the check runs off the UI thread.
        thread.start();
    }
}
