package com.dratarex.anyfarm.wxapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in; api is the app's one WeChat API (also used for sharing).
 */
public class WxSDKLogin {
    public static final String APP_ID = "YOUR_WX_APPID";
    public static IWXAPI api;

    public static void initWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Asks WeChat for an auth code; the answer reaches WXEntryActivity.
     */
    public static void longWx() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        Log.d("DML", "===longWx sent:" + api.sendReq(req));
    }
}
