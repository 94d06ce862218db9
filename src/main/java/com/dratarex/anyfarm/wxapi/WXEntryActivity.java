/*
 * Receives WeChat's results through the API's intent handling and finishes at once. Only sign-in
 * answers are handled. On success, the auth code goes to the access-token endpoint, whose JSON
 * gives the token and openid for a second request to the user-info endpoint. That reply, or
 * whatever either request hands to its second callback, reaches the controller's WeChat callback
 * through one shared answer. Other response types are logged and ignored.
 */
package com.dratarex.anyfarm.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.md.opsm.controller.OpsManagerController;
import com.md.opsm.util.CustomCallback;
import com.md.opsm.util.OkHttpUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's answers. An auth code is turned into the user info JSON (access token, then user info)
 * for OpsManagerController.wxCallback; a refusal, or a hop's failure, hands it an error instead,
 * which holds no user, so the game gets code 3.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_SECRET = "YOUR_WX_APPSECRET";
    private static final String API = "https://api.weixin.qq.com/sns/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity shows no UI; it exists only to pass the intent to the handler before
        // finishing.
        WxSDKLogin.api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("DML", "===WXEntryActivity.onResp type:" + resp.getType() + " errCode:" + resp.errCode);
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            return;
        }
        // One wrapper forwards every outcome, so success and each failure path reach the same
        // controller callback.
        final CustomCallback answer = new CustomCallback() {
            @Override
            public void callback(Object result) throws Exception {
                OpsManagerController.wxCallback.callback(result);
            }
        };
        try {
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                // Shapes the refusal like WeChat's own error replies, with errcode and errmsg
                // fields.
                answer.callback("{\"errcode\":" + resp.errCode + ",\"errmsg\":\"" + resp.errStr + "\"}");
                return;
            }
            // The cast holds because only COMMAND_SENDAUTH responses get past the check above.
            OkHttpUtil.getRequestNoSign(API + "oauth2/access_token?appid=" + WxSDKLogin.APP_ID + "&secret=" + APP_SECRET
                    + "&code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code", new CustomCallback() {
                @Override
                public void callback(Object result) throws Exception {
                    JSONObject token = JSONObject.parseObject(result.toString());
                    // Second hop: the token JSON's access_token and openid build the user-info
                    // request.
                    OkHttpUtil.getRequestNoSign(API + "userinfo?access_token=" + token.getString("access_token")
                            + "&openid=" + token.getString("openid"), answer, answer);
                }
            }, answer);
        } catch (Exception e) {
            // Exceptions thrown while answering a refusal or starting the first request end here
            // and are only logged.
            Log.e("DML", "WXEntryActivity", e);
        }
    }
}
