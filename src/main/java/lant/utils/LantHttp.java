/*
 * Sends a request without a sign through OkHttpUtil. For POST, the query-string params become a
 * decoded form map; for any other method they are appended to the url. Any exception thrown while
 * the request is built goes to the error callback.
 */
package lant.utils;

import android.util.Log;

import com.md.opsm.util.CustomCallback;
import com.md.opsm.util.OkHttpUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Unsigned requests for the game: GET url?params, or POST params (a query string) as a form.
 */
public class LantHttp {
    public static void advRequestNoSign(String method, String url, String params, CustomCallback ok, CustomCallback err) {
        try {
            if ("POST".equals(method)) {
                Map<String, String> form = new HashMap<String, String>();
                // Example: "a=1&b=x%20y&c&&" gives a=1, b="x y" and c="", and the empty pieces are
                // skipped. A repeated key keeps its last value, and a null params throws here and
                // ends in err.
                for (String kv : params.split("&")) {
                    int i = kv.indexOf('=');
                    if (!kv.isEmpty()) {
                        form.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "utf-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "utf-8"));
                    }
                }
                OkHttpUtil.postRequestNoSign(url, form, ok, err);
            } else {
                // A null or empty params leaves url unchanged; otherwise params is joined with '&'
                // when url already has a '?', and with '?' when it does not.
                OkHttpUtil.getRequestNoSign(params == null || params.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + params, ok, err);
            }
        } catch (Exception e) {
            // a bad url or parameter fails here, before any request
            Log.e("DML", "advRequestNoSign " + url, e);
            try {
                err.callback(e.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
