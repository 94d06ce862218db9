/*
 * Runs the app authorisation with a fixed auth string on a new thread, then wraps the answer map
 * with a success flag and passes it to the callback.
 */
package lant.alipay;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.md.opsm.OpsFrameworkManager;
import com.md.opsm.util.CustomCallback;

import java.util.Map;

import appauth.AppAuth;

/**
 * Alipay sign-in through the Alipay app.
 */
public class AlipayUtil {
    private static final String AUTH_INFO = "app_id=YOUR_ALIPAY_APPID&pid=YOUR_ALIPAY_PID&scope=auth_user";

    /**
     * callback gets {"success": authorised, "result": the auth answer}, off the UI thread.
     */
    public void loginByAlipayAPP(final CustomCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = AppAuth.auth(OpsFrameworkManager.getInstance().getGameActivity(), AppAuth.ALIPAY,
                        AUTH_INFO + "&target_id=" + System.currentTimeMillis());
                JSONObject json = new JSONObject();
                // success is true only when the authorised entry is exactly "true"; a missing
                // entry gives false.
                json.put("success", "true".equals(result.get("authorised")));
                json.put("result", result);
                try {
                    callback.callback(json);
                } catch (Exception e) {
                    // Callback exceptions are logged here because nothing else on this thread
                    // would catch them.
                    Log.e("DML", "loginByAlipayAPP", e);
                }
            }
        }).start();
    }
}
