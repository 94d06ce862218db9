/*
 * Sends GET and POST requests through one shared OkHttp client and funnels every outcome into two
 * callbacks. getRequest and getRequestSync run the URL through signUrl first. postRequestJson
 * signs its map, and the other posts and getRequestNoSign send what they are given. Async calls go
 * through enqueue, and async and sync answers both reach answer, which passes the body on or sends
 * the problem to fail.
 */
package com.md.opsm.util;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls: the body of a successful answer goes to callback as a String; a failure, an answer
 * other than 2xx or an exception in callback goes to errorCallback, when one is given, as its message.
 */
public class OkHttpUtil {
    /**
     * Shared by every call so connections are pooled; a connect over 15 s or a read gap over 30 s
     * ends in errorCallback.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The query, if any, gets a nonce and its sign (Util.getSignParam).
     */
    private static String signUrl(String url) throws Exception {
        // Only the first '?' splits: "/a?x=1" becomes "/a?" plus Util.getSignParam("x=1"), and
        // "/a" becomes "/a?" plus Util.getSignParam("").
        int q = url.indexOf('?');
        return q < 0 ? url + "?" + Util.getSignParam("") : url.substring(0, q + 1) + Util.getSignParam(url.substring(q + 1));
    }

    public static void getRequest(String url, CustomCallback callback) {
        getRequest(url, callback, null);
    }

    public static void getRequest(String url, CustomCallback callback, CustomCallback errorCallback) {
        try {
            getRequestNoSign(signUrl(url), callback, errorCallback);
        } catch (Exception e) {
            // A signing error is reported like a network failure, and no request is sent.
            fail(errorCallback, e.toString());
        }
    }

    public static void getRequestSync(String url, CustomCallback callback, CustomCallback errorCallback) {
        try {
            // execute blocks the calling thread and callback runs on that thread; on Android's
            // main thread the network call throws, and that exception ends in fail.
            Response response = client.newCall(new Request.Builder().url(signUrl(url)).build()).execute();
            answer(response, callback, errorCallback);
        } catch (Exception e) {
            fail(errorCallback, e.toString());
        }
    }

    public static void getRequestNoSign(String url, CustomCallback callback, CustomCallback errorCallback) {
        enqueue(new Request.Builder().url(url).build(), callback, errorCallback);
    }

    public static void postRequest(String url, Map<String, Object> params, CustomCallback callback) {
        postRequest(url, params, callback, null);
    }

    public static void postRequest(String url, Map<String, Object> params, CustomCallback callback, CustomCallback errorCallback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Values become text through String.valueOf, so a null value is sent as "null".
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), callback, errorCallback);
    }

    public static void postRequestNoSign(String url, Map<String, String> params, CustomCallback callback, CustomCallback errorCallback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), callback, errorCallback);
    }

    /**
     * Signs params (Util.getSign adds "none" and "sign") and posts them as a JSON object.
     */
    public static void postRequestJson(String url, Map<String, Object> params, CustomCallback callback, CustomCallback errorCallback) {
        // Runs before serialising so the fields it adds to the caller's map go into the body.
        Util.getSign(params);
        RequestBody body = RequestBody.create(JSON, JSONObject.toJSONString(params));
        enqueue(new Request.Builder().url(url).post(body).build(), callback, errorCallback);
    }

    private static void enqueue(Request request, final CustomCallback callback, final CustomCallback errorCallback) {
        // OkHttp calls these on its own background thread, so callback and errorCallback must not
        // touch views directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(errorCallback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                answer(response, callback, errorCallback);
            }
        });
    }

    private static void answer(Response response, CustomCallback callback, CustomCallback errorCallback) {
        try {
            // The body is read before the status check, and the finally close frees the connection
            // on every path.
            String body = response.body().string();
            if (!response.isSuccessful()) {
                // A 404 answer, for example, gives errorCallback the message "HTTP 404".
                fail(errorCallback, "HTTP " + response.code());
                return;
            }
            callback.callback(body);
        } catch (Exception e) {
            fail(errorCallback, e.toString());
        } finally {
            response.close();
        }
    }

    private static void fail(CustomCallback errorCallback, String message) {
        Log.e("DML", "OkHttpUtil failed: " + message);
        if (errorCallback == null) {
            return;
        }
        try {
            errorCallback.callback(message);
        } catch (Exception e) {
            Log.e("DML", "OkHttpUtil errorCallback", e);
        }
    }
}
