/*
 * Static settings holder whose fields start with defaults that init overwrites. init chooses the
 * test or release update and download URLs from its flag, and resets the other fields.
 */
package lant;

import android.util.Log;

public class SdkConfig {
    public static boolean isAdOpen = true;
    /**
     * init replaces this with a test or release version file address, so the default applies only
     * if init never runs.
     */
    public static String apkUpdateUrl = "http://***/version_yyb.xml";//更新地址
    /**
     * init never writes resGameUrl, so it keeps this default.
     */
    public static String resGameUrl = "http://***/index.js";//资源更新地址
    public static String bugCrasheye = "";
    public static String bugCrashReport = "";
    public static String hotGameUrl = "http://***/index.js";//游戏资源下载接口
    /**
     * This is a relative path with no leading slash, and init resets it to the same value.
     */
    public static String updateDownloadPath = "mnt/sdcard";
    public static String updateFileName = "anyfarm.apk";//路径后边的apk名字
    public static boolean gameCheckNetwork = false;//是否检测网络
    public static boolean apkUpdateIsEnable = true;
    public static boolean isDebug;

    public static void init(boolean isDebug){
        SdkConfig.isDebug = isDebug;

        bugCrashReport = "YOUR_CRASH_REPORT_APP_ID";
        bugCrasheye = "YOUR_CRASHEYE_APP_KEY";
        apkUpdateIsEnable = true;

        // true selects the test version file and v1_test script; false selects the release version
        // file and v1 script.
        if(isDebug){
            apkUpdateUrl = "http://game-server.example/server79/download/anyfarm/version_test.xml";
            hotGameUrl = "http://game-server.example/server79/v1_test/index.js";
        }else {
            apkUpdateUrl = "http://game-server.example/server79/download/anyfarm/version.xml";
            hotGameUrl = "http://game-server.example/server79/v1/index.js";
        }
        updateDownloadPath = "mnt/sdcard";
        updateFileName = "anyfarm.apk";//路径后边的apk名字
        gameCheckNetwork = false;//是否检测网络
        isAdOpen = true;

        Log.d("INIT", "init: "+isDebug);
    }
}
