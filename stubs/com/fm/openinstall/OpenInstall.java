// Stand-in for the OpenInstall SDK: the install and wake-up parameters are the query of the link that
// opened the app (the intent's data URI), none (null) when it was not opened by a link.
package com.fm.openinstall;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class OpenInstall {
    public interface ParamsListener {
        void onParams(String json);
    }

    private static String installParams;

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            if (p.pid == Process.myPid()) {
                return context.getPackageName().equals(p.processName);
            }
        }
        return false;
    }

    public static void init(Context context) {
        Log.d("OpenInstall", "init " + context.getPackageName());
    }

    /** The first link that opened the app counts as the one it was installed from. */
    public static void getWakeUp(Intent intent, ParamsListener listener) {
        Uri link = intent == null ? null : intent.getData();
        String params = null;
        if (link != null && link.isHierarchical() && link.getQuery() != null) {
            JSONObject json = new JSONObject();
            for (String name : link.getQueryParameterNames()) {
                json.put(name, link.getQueryParameter(name));
            }
            params = json.toJSONString();
            if (installParams == null) {
                installParams = params;
            }
        }
        listener.onParams(params);
    }

    public static void getInstall(ParamsListener listener) {
        listener.onParams(installParams);
    }
}
