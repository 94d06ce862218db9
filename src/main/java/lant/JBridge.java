package lant;

import com.alibaba.fastjson.JSONObject;

import demo.JSBridge;
import demo.MainActivity;

/**
 * Answers the game: jsAsyncCallback(cmd, sign, data) is evaluated in the game view on the main thread,
 * data as a JS string literal.
 */
public class JBridge {
    public static void jsAsyncCallback(final int cmd, final int sign, final String data) {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.inst.gameView.evaluateJavascript("jsAsyncCallback(" + cmd + ", " + sign + ", " + JSONObject.toJSONString(data) + ")", null);
            }
        });
    }
}
