package demo;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import lant.SdkHelper;

/**
 * The object the game's JavaScript sees as SdkHelper.
 */
public class JSBridge {
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public void unionRun(int cmd, int sign, String data) {
        SdkHelper.self().unionRun(cmd, sign, data);
    }
}
