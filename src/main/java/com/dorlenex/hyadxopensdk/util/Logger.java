/*
 * Sends debug lines to the Android log under one shared tag, with the caller's tag first.
 */
package com.dorlenex.hyadxopensdk.util;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d("HyAdx", tag + " " + msg);
    }
}
