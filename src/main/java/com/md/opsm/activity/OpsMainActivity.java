/*
 * Hands this activity's start, destroy and new-intent events to the OpsFrameworkManager singleton.
 */
package com.md.opsm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.md.opsm.OpsFrameworkManager;

public class OpsMainActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * onStart runs on every start, not only the first, so the manager's init is called again each
     * time the activity comes back into view.
     */
    @Override
    protected void onStart() {
        super.onStart();
        OpsFrameworkManager.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OpsFrameworkManager.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The manager reads the new Intent through getIntent().
        setIntent(intent);
        OpsFrameworkManager.getInstance().onNewIntent();
    }
}
