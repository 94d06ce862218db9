/*
 * Static helpers for the game's Android layer. A background thread batches debug lines and reports
 * them through Crasheye every five seconds. A one-key phone login chains the auth page, a token, a
 * signed number query and decryption into one callback that gets the number or "". Thin wrappers
 * prepend a debug or release base URL, chosen by Constants.DEBUG_URL, before calling OkHttpUtil.
 * Other helpers save images as JPEG, show toasts, roll random numbers and build MD5 request
 * signatures over sorted parameters; debug() and the reporter share mLogs, so startDebugServ must
 * run first.
 */
package com.md.opsm.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.md.opsm.OpsFrameworkManager;
import com.xsj.crasheye.Crasheye;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Util {
    /**
     * Used only inside the synchronized debug method, so two calls never format with it at the
     * same time; stamps carry milliseconds.
     */
    private static SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Stays null until startDebugServ runs; while it is null, debug discards every line.
     */
    private static StringBuffer mLogs;
    /**
     * Start time of the debug session in epoch milliseconds, put into each report title so reports
     * from one run share a name.
     */
    private static long mDebugId;

    /**
     * Call once per run: each call replaces the buffer and starts another thread that loops
     * forever.
     */
    public static void startDebugServ(){
        mLogs = new StringBuffer();
        mDebugId = new Date().getTime();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Reports go out at most every five seconds; an interrupt is only printed
                        // and the loop goes on.
                        Thread.sleep(5000);
                        if (mLogs.length() > 0) {
                            // only what was sent is cleared; lines appended meanwhile wait for the next report
                            String logs = mLogs.toString();
                            Crasheye.sendScriptException("数据上报_" + mDebugId, logs);
                            mLogs.delete(0, logs.length());
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public static synchronized void debug(String tag, String log){
        if (mLogs != null){
            // Each entry starts on a new line as timestamp, space, tag, " === ", then the message.
            mLogs.append("\n" + mFormat.format(new Date()) + " " + tag + " === " + log);
        }
    }

    /**
     * The SDK's result string is handed on whatever its status code; an exception thrown by the
     * callback is printed and swallowed.
     */
    public static void getPhoneInfo(final CustomCallback customCallback){
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String s) {
                Log.d("DML", "===getPhoneInfo.getPhoneInfoStatus===code:"+code+"    result:"+s);
                try {
                    customCallback.callback(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the login auth page; if the page fails to open, the callback gets "". On a successful
     * login the token goes through getPhoneNumber, and that result becomes this callback's result.
     */
    public static void getLoginAuth(final CustomCallback callback) {
        OneKeyLoginManager.getInstance().openLoginAuth(true,
            new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int code, String msg) {
                    if (code != 1000) {//授权页拉起失败回调
                        try {
                            callback.callback("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new OneKeyLoginListener() {
                @Override
                public void getOneKeyLoginStatus(int code, String result) {
                    if (code == 1000) {//授权页拉起成功回调，登录成功时会返回token
                        try {
                            // The login result is JSON whose "token" field feeds the number query;
                            // a parse error lands in the catch below.
                            String token = JSONObject.parseObject(result).getString("token");
                            getPhoneNumber(token, new CustomCallback() {
                                @Override
                                public void callback(Object data) throws Exception {
                                    callback.callback(data);
                                }
                            });
                            // Returning here keeps the empty-result callback below from also
                            // firing after a successful hand-off.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // the login failed, the player cancelled it or its token can't be read
                    try {
                        callback.callback("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * Builds the query map from token, app id and encryptType "0", signs it with the app key, then
     * adds the signature as "sign". The success handler decrypts the number, and the error handler
     * reports "".
     */
    public static void getPhoneNumber(String token, final CustomCallback customCallback) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("token", token);
            map.put("appId", "YOUR_APP_ID");
            map.put("encryptType", "0");
            String sign = SignUtils.getSign(map, "YOUR_APP_KEY");
            map.put("sign", sign);
            OkHttpUtil.postRequest("https://api.253.com/open/flashsdk/mobile-query", map, new CustomCallback() {
                @Override
                public void callback(Object data) {
                    // "" when the query is refused, fails or its number can't be read
                    String mobile = "";
                    try {
                        /**data数据
                         {
                         "code": "200000",
                         "message": "取号成功",
                         "chargeStatus": "1",
                         "data": {
                         "tradeNo": "xxxxxxxxxxxxx",
                         "mobileName": "xxxxxx"
                         }
                         }**/
                        JSONObject jsonObject = JSONObject.parseObject((String) data);
                        if (jsonObject != null) {
                            String code = jsonObject.getString("code");//返回码
                            String message= jsonObject.getString("message");//返回码描述
                            String chargeStatus = jsonObject.getString("chargeStatus");//计费状态
                            // Only code "200000" counts as success; any other code leaves mobile
                            // as "".
                            if("200000".equals(code)) {//成功获取到手机号码

                                JSONObject data_object = JSONObject.parseObject(jsonObject.getString("data"));
                                String mobileName = data_object.getString("mobileName");//手机号码
                                String tradeNo = data_object.getString("tradeNo");//唯一的流水号
                                // Kept in step with the encryptType "0" sent in the request, so
                                // the AES branch is the one taken.
                                String encryptType = "0";
                                Log.d("DML", "==mobile:"+mobileName+"   encryptType:"+encryptType);
                                if ("0".equals(encryptType)){
                                    String secret = MD5.getMD5Code("YOUR_APP_KEY");
                                    // The AES arguments come from the MD5 code of the app key: its
                                    // first 16 characters and everything after them.
                                    mobileName = AESUtils.decrypt(mobileName, secret.substring(0, 16), secret.substring(16));
                                }else if ("1".equals(encryptType)){
                                    String privateKey = "";//私钥
                                    mobileName = RSAUtils.decryptByPrivateKeyForLongStr(mobileName, privateKey);
                                }
                                mobile = mobileName;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        customCallback.callback(mobile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new CustomCallback() {
                @Override
                public void callback(Object message) throws Exception {
                    // A failed request yields ""; an exception thrown here goes back to
                    // OkHttpUtil.
                    customCallback.callback("");
                }
            });
        } catch (Exception e) {
            // Errors while building or signing the request are only printed, and the callback is
            // not called.
            e.printStackTrace();
        }
    }

    /**
     * 描述:运行在主线程的toast提示。
     * 参数: @param text 要提示的内容
     */
    public static void runOnUIToast(final String text) {
        // Posts to the game activity's UI thread, so it can be called from any thread; the toast
        // uses the long duration.
        OpsFrameworkManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(OpsFrameworkManager.getInstance().getGameActivity(), text, Toast.LENGTH_LONG).show();
            }
        });
    }
    public static void runOnUIToast(final String text, final long time) {
        // Shows the toast after time milliseconds on the main looper; the activity is looked up
        // when the toast fires, not when it is scheduled.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(OpsFrameworkManager.getInstance().getGameActivity(), text, Toast.LENGTH_LONG).show();
            }
        }, time);
    }
    /**
     * Like the delayed variant, but it uses the given context and the short duration.
     */
    public static void runOnUIToast(final String text, final long time, final Context context) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }, time);
    }

    /**
     * 描述: 发送post异步请求
     * 参数: @param url
     * 参数: @param params 参数
     * 参数: @param callback 请求完成之后的回调
     */
    public static void postRequest(String url,
                                   Map<String, Object> params, final CustomCallback callback) {
        // The path is appended as is to the base URL, so it must carry its own leading separator,
        // e.g. "/user" becomes base + "/user".
        if (Constants.DEBUG_URL){
            OkHttpUtil.postRequest("http://debug.example/farm" + url, params, callback);
        }else {
            OkHttpUtil.postRequest("http://release.example/farm" + url, params, callback);
        }
    }
    /**
     * Same debug or release routing, passed to OkHttpUtil's synchronous GET with separate success
     * and error callbacks.
     */
    private static void getRequestSync(String url, final CustomCallback callback, CustomCallback errorCallback) {
        if (Constants.DEBUG_URL){
            OkHttpUtil.getRequestSync("http://debug.example/farm"+url, callback, errorCallback);
        }else {
            OkHttpUtil.getRequestSync("http://release.example/farm"+url, callback, errorCallback);
        }
    }

    private static void getRequestStatSync(String url, final CustomCallback callback, CustomCallback errorCallback) {
        if (Constants.DEBUG_URL){
            OkHttpUtil.getRequestSync("http://debug.example/farm" +url, callback, errorCallback);
        }else {
            OkHttpUtil.getRequestSync("http://release.example/farm" +url, callback, errorCallback);
        }
    }

    public static void getRequestStat(String url, final CustomCallback callback) {
        // Shorthand that passes no error callback.
        getRequestStat(url, callback, null);
    }

    public static void getRequestStat(String url, final CustomCallback callback, CustomCallback errorCallback) {
        if (Constants.DEBUG_URL){
            OkHttpUtil.getRequest("http://debug.example/farm" +url, callback, errorCallback);
        }else {
            OkHttpUtil.getRequest("http://release.example/farm" +url, callback, errorCallback);
        }
    }

    /**
     * GET without an error callback, using OkHttpUtil's two-argument form.
     */
    public static void getRequest(String url, final CustomCallback callback) {
        if (Constants.DEBUG_URL){
            OkHttpUtil.getRequest("http://debug.example/farm" + url, callback);
        }else {
            OkHttpUtil.getRequest("http://release.example/farm" + url, callback);
        }
    }

    public static void getRequest(String url, final CustomCallback callback, CustomCallback errorCallback) {
        if (Constants.DEBUG_URL){
            OkHttpUtil.getRequest("http://debug.example/farm" + url, callback, errorCallback);
        }else {
            OkHttpUtil.getRequest("http://release.example/farm" + url, callback, errorCallback);
        }
    }

    public static void postRequestJson(String url,
                                   Map<String, Object> params, final CustomCallback callback) {
        // Sends the params as a JSON body with no error callback.
        postRequestJson(url, params, callback, null);
    }
    public static void postRequestJson(String url,
                                   Map<String, Object> params, final CustomCallback callback, final CustomCallback errorCallback) {
        if (Constants.DEBUG_URL){
            OkHttpUtil.postRequestJson("http://debug.example/farm" + url, params, callback, errorCallback);
        }else {
            OkHttpUtil.postRequestJson("http://release.example/farm" + url, params, callback, errorCallback);
        }
    }
    public static void saveImageBase64(String base64){
        // If decoding fails the bitmap is null, and saveBitmap then writes nothing; files are
        // named by the current epoch millisecond.
        Bitmap bitmap = stringToBitmap(base64);
        saveBitmap(bitmap, new Date().getTime() + ".jpg");
    }

    public static void saveImageUrl(String url){
        Bitmap bitmap = null;
        try {
            AsyncImageImpl asyncImage = new AsyncImageImpl();
            // get() blocks the calling thread until the download task returns; on any failure
            // bitmap stays null and nothing is saved.
            bitmap = asyncImage.execute(url).get();
        }catch (Exception e){
            Log.e("DML", "image exception", e);
        }
        saveBitmap(bitmap, new Date().getTime() + ".jpg");
    }
    public static Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            // Expects data-URI text and decodes only what follows the first comma, e.g.
            // "data:image/png;base64,AAAA" decodes "AAAA". Input with no comma throws here and
            // null is returned.
            byte[] bitmapArray = Base64.decode(string.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * @功能描述 : 保存图片到本地存储
     */
    public static void saveBitmap(Bitmap bmp, String filename) {
        // From API 23, a missing write permission triggers a request with code 101 and a return,
        // so this image is dropped and the caller must save again once permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            for (String str : permissions) {
                if (OpsFrameworkManager.getInstance().getGameActivity().checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    Log.d("DML", "=====申请权限===========");
                    OpsFrameworkManager.getInstance().getGameActivity().requestPermissions(permissions, 101);
                    return;
                }
            }
        }
        // Folder "namecard" under the external storage root; mkdir creates only this last level.
        File dirs = new File(Environment.getExternalStorageDirectory().getPath()
                + "/namecard/");
        if (!dirs.exists()) {
            boolean s = dirs.mkdir();
            Log.d("DML", "====ss==" + s);
        }
        // A null bitmap returns here, after the folder has already been made.
        if (bmp == null) {
            return;
        }
        File file = new File(dirs, filename);//将要保存图片的路径
        try {
            Matrix matrix = new Matrix();
            matrix.setRotate(0);
            // A zero-degree rotation matrix gives a same-size copy of the bitmap, which is then
            // compressed.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 50; an existing file of the same name is overwritten.
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            bos.flush();
            bos.close();
            Log.i("DML", "保存成功, " + filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int getRandom(int min, int max){
        // Inclusive at both ends for non-negative ranges: for min 1, max 100, Math.random() * 100
        // + 1 lies in [1, 101) and the cast truncates it to 1..100.
        return (int)(Math.random() * (max - min + 1) + min);
    }

    public static boolean getChance(int chance){
        // chance is a percentage: 30 is true for rolls 1..30, which is 30 of the 100 outcomes.
        // Values at or below 0 are never true and values at or above 100 are always true.
        return chance >= getRandom(1, 100);
    }
    //******************************签名算法***********************************
    /**
     * 去除中英文特殊符号
     *
     * @param str
     * @return 过滤后的字符串
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // One character class of ASCII and full-width punctuation; every match is removed, then
        // the ends are trimmed, e.g. "a&b! " becomes "ab".
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 获取参数签名
     *
     * @throws UnsupportedEncodingException
     */
    public static String getSignParam(String str) throws UnsupportedEncodingException {
        StringBuffer sbf = new StringBuffer();
        String str1 = "";
        // An empty query gets only the nonce; a null str throws here.
        if (!str.equals("")){
            str1 = str + "&nonce=" + getRandom(1, 10000);
        }else {
            str1 = "nonce=" + getRandom(1, 10000);
        }
        Map<String, String[]> parameters = new HashMap<>();
        String[] param = str1.split("&");
        for (int i = 0; i < param.length; i++) {
            // A pair with no "=" gets an empty value, and only the text between the first and
            // second "=" is kept as the value. A repeated key keeps its last value.
            String[] keyValue = param[i].split("=");
            if (keyValue.length == 1) {
                parameters.put(keyValue[0], new String[]{""});
            } else if (keyValue.length > 1) {
                String filtered = StringFilter(keyValue[1]);
                parameters.put(keyValue[0], new String[]{URLEncoder.encode(filtered, "utf-8")});
            }
        }
        List<String> keys = new ArrayList<String>(parameters.keySet());
        // String.compareTo orders by UTF-16 code, so uppercase keys sort before lowercase ones.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return (o1.compareTo(o2));
            }
        });
        for (String key : keys) {
            String value = parameters.get(key)[0];
            if (key.equals("sign"))
                continue;
            sbf.append(key).append("=").append(value).append("&");
        }
        // Captured before the key is appended, so the secret never appears in the returned string.
        String params = sbf.toString();
        // 在参数最后面加上签名的密钥
        String sign = sbf.append("key=").append(Constants.MD5KEY).toString();
        sign = MD5Util.MD5(sign).toLowerCase();
        Log.e("DML", "==request url=="+params +"sign=" + sign);
        return params + "sign=" + sign;
    }

    /**
     * 获取参数签名
     */
    public static String getSign(Map<String, Object> mapParam){
        StringBuffer sbf = new StringBuffer();
        mapParam.put("none", "" + getRandom(1, 10000));

        List<String> keys = new ArrayList<String>(mapParam.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return (o1.compareTo(o2));
            }
        });
        for (String key : keys) {
            Object value = mapParam.get(key);
            // Skipping an existing "sign" lets the same map be signed again; its old signature is
            // then overwritten below.
            if (key.equals("sign"))
                continue;
            sbf.append(key).append("=").append(value).append("&");
        }
        // 在参数最后面加上签名的密钥
        String sign = sbf.append("key=").append(Constants.MD5KEY).toString();
        sign = MD5Util.MD5(sign).toLowerCase();
        mapParam.put("sign", sign);
        return sign;
    }
}
