// Stand-in for the one-key-login SDK (the carrier gives the SIM's number): it reports what this machine has,
// no SIM, unless setSim gives it one with the token the carrier would hand out.
// Codes: 1000 done (init, auth page, login), 1022 a number can be had, 1023 no SIM.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();
    private static final String NO_SIM = "{\"innerCode\":1023,\"innerDesc\":\"no SIM\"}";
    private boolean debug;
    private String simToken;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Puts in a SIM whose carrier hands out token; null takes it out. */
    public void setSim(String token) {
        simToken = token;
    }

    public void init(Context context, String appId, InitListener listener) {
        log("init " + appId + " for " + context.getPackageName());
        listener.getInitStatus(1000, "{\"appId\":\"" + appId + "\"}");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        log("getPhoneInfo, SIM: " + (simToken != null));
        if (simToken == null) {
            listener.getPhoneInfoStatus(1023, NO_SIM);
        } else {
            listener.getPhoneInfoStatus(1022, "{\"innerCode\":1022,\"innerDesc\":\"SIM ready\"}");
        }
    }

    /** The player agrees on the auth page at once, so the login answers the SIM's token. */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener open, OneKeyLoginListener login) {
        log("openLoginAuth, SIM: " + (simToken != null));
        if (simToken == null) {
            open.getOpenLoginAuthStatus(1023, NO_SIM);
            return;
        }
        open.getOpenLoginAuthStatus(1000, "{\"innerCode\":1000}");
        login.getOneKeyLoginStatus(1000, "{\"token\":\"" + simToken + "\"}");
    }

    private void log(String s) {
        if (debug) {
            Log.d("OneKeyLogin", s);
        }
    }
}
