/*
 * Builds a WeChat mini-program launch request for the release build, aimed at the index page with
 * params in its query. It sends the request through the shared WxSDKLogin api, logs the path and
 * whether it was sent, then reports the outcome to the callback.
 */
package lant.trygame;

import android.app.Activity;
import android.util.Log;

import com.dratarex.anyfarm.wxapi.WxSDKLogin;
import com.md.opsm.util.CustomCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * Opens the WeChat mini program with the game's params; the callback gets 2 when the request went out,
 * 3 when not.
 */
public class WXMiniUtil {
    private static final WXMiniUtil instance = new WXMiniUtil();

    public static WXMiniUtil self() {
        return instance;
    }

    public void openUrl(Activity activity, String params, CustomCallback callback) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "pages/index/index?params=" + params;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        boolean sent = WxSDKLogin.api.sendReq(req);
        Log.d("DML", "WXMiniUtil.openUrl " + req.path + " sent " + sent);
        // A callback that throws is only logged, so openUrl itself does not throw from here.
        try {
            callback.callback(sent ? 2 : 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
