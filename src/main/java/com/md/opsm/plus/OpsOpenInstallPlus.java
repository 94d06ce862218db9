/*
 * Wraps the OpenInstall SDK in one lazily created shared instance. init and wakeUp pass an intent
 * to the SDK with a listener that only logs the wake-up parameters. install hands the install
 * parameters to the caller's callback and logs any exception it throws instead of letting it reach
 * the SDK. destroy only logs.
 */
package com.md.opsm.plus;

import android.content.Intent;
import android.util.Log;

import com.fm.openinstall.OpenInstall;
import com.md.opsm.util.CustomCallback;

/**
 * OpenInstall: the parameters of the link that brought the player (e.g. the inviter's uid).
 */
public class OpsOpenInstallPlus {
    private static OpsOpenInstallPlus instance;
    /**
     * One listener object, reused for every wake-up call.
     */
    private final OpenInstall.ParamsListener wakeUpListener = new OpenInstall.ParamsListener() {
        @Override
        public void onParams(String json) {
            Log.d("DML", "===OpenInstall wakeUp:" + json);
        }
    };

    public static OpsOpenInstallPlus getInstance() {
        if (instance == null) {
            instance = new OpsOpenInstallPlus();
        }
        return instance;
    }

    public void init(Intent intent) {
        wakeUp(intent);
    }

    public void wakeUp(Intent intent) {
        OpenInstall.getWakeUp(intent, wakeUpListener);
    }

    public void destroy() {
        Log.d("DML", "===OpenInstall destroy");
    }

    /**
     * callback gets the install parameters as a JSON string, "" when there are none.
     */
    public void install(final CustomCallback callback) {
        OpenInstall.getInstall(new OpenInstall.ParamsListener() {
            @Override
            public void onParams(String json) {
                try {
                    callback.callback(json == null ? "" : json);
                } catch (Exception e) {
                    Log.e("DML", "OpenInstall install", e);
                }
            }
        });
    }
}
