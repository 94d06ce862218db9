// Stand-in for the Crasheye crash-report SDK: it only logs (tag "Crasheye") what the app sends it.
package com.xsj.crasheye;

import android.content.Context;
import android.util.Log;

public class Crasheye {
    private static String appKey;

    public static void init(Context context, String key) {
        appKey = key;
        Log.d("Crasheye", "init " + key);
    }

    public static void sendScriptException(String msg, String data) {
        Log.d("Crasheye", "script exception [" + appKey + "] " + msg + ": " + data);
    }
}
