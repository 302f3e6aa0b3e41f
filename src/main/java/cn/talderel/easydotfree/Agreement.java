/*
 * Each button gets a listener holding this activity; declining finishes the screen without saving
 * the flag, so the gate shows the agreement again on the next launch.
 */
package cn.talderel.easydotfree;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the agreement; accepting it saves PREFS_AGREE_AGREEMENT and opens MainActivity.
 */
public class Agreement extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        findViewById(R.id.agreement_accept).setOnClickListener(new AgreementAcceptListener(this));
        findViewById(R.id.agreement_decline).setOnClickListener(new AgreementDeclineListener(this));
    }
}
