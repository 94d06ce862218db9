/*
 * Static entry points for the game: startup data, WeChat login and registration, phone number
 * lookup, sharing, clipboard, web views and QQ group joining. Login starts with wxLogin storing a
 * handler in wxCallback. wxLoginCallback then parses the WeChat reply through OpsLoginAction,
 * reads install params for fid and posts /user/register. When the returned mobile is 0 and isPhone
 * reports 1, it fetches and posts the phone number before handing the LoginEntity back. All state
 * lives in public static fields shared by every caller.
 */
package com.md.opsm.controller;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.md.opsm.BuildConfig;
import com.md.opsm.OpsFrameworkManager;
import com.md.opsm.action.OpsLoginAction;
import com.md.opsm.entity.LoginEntity;
import com.md.opsm.entity.ResultEntity;
import com.md.opsm.entity.WeiXinEntity;
import com.md.opsm.plus.OpsOpenInstallPlus;
import com.md.opsm.util.Constants;
import com.md.opsm.util.CustomCallback;
import com.md.opsm.util.Util;
import com.dratarex.anyfarm.wxapi.WechatShareManager;
import com.dratarex.anyfarm.wxapi.WxSDKLogin;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OpsManagerController {
    /**
     * Holds the handler built by wxLogin. It is not passed to WxSDKLogin.longWx, so it is
     * reachable only through this public field. Each wxLogin call replaces the previous handler.
     */
    public static CustomCallback wxCallback = null;
    /**
     * Holds the last registration result from wxLoginCallback, whose mobile may be filled in
     * afterwards. It stays null until a registration reply is parsed.
     */
    public static LoginEntity loginEntity = null;
    /**
     * Counts shareImage calls; lastTime holds the millisecond time of the latest one.
     */
    public static int count = 0;
    public static long lastTime;

    /**
     * Until IS_APPLICATION_FINISH is set, a background thread polls every 500 ms and then runs init
     * once, so the caller is never blocked. An exception before the answer is made restarts the
     * whole sequence 500 ms later on a new thread; the callback is called at most once.
     */
    public static void init(final CustomCallback callback) {
        // waits 500 ms, and on until IS_APPLICATION_FINISH is set, then runs init again
        Runnable later = new Runnable() {
            @Override
            public void run() {
                try {
                    do {
                        Thread.sleep(500);
                    } while (!Constants.IS_APPLICATION_FINISH);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                init(callback);
            }
        };
        String answer = null;
        try {
            if (!Constants.IS_APPLICATION_FINISH) {
                new Thread(later).start();
                return;
            }

            ResultEntity resultEntity = new ResultEntity();
            // An empty map makes "data" an object, which gives insertParam somewhere to put
            // version and gameid.
            resultEntity.setData(new HashMap<>());
            JSONObject jsonObject = (JSONObject) JSONObject.toJSON(resultEntity);
            insertParam(jsonObject);
            answer = jsonObject.toString();
            callback.callback(answer);
        } catch (Exception e) {
            e.printStackTrace();
            if (answer == null) {
                new Thread(later).start();
            }
        }
    }

    /**
     * Removes appsecret and adds the installed versionName and BuildConfig.GAME_ID to the "data"
     * object. It leaves data alone when it is absent, but the package lookup runs first and can
     * still throw.
     */
    public static void insertParam(JSONObject jsonObject) throws PackageManager.NameNotFoundException {
        String versionName = OpsFrameworkManager.getInstance().getGameActivity().getPackageManager().getPackageInfo(OpsFrameworkManager.getInstance().getGameActivity().getPackageName(), 0).versionName;
        if (jsonObject.getJSONObject("data") != null) {
            jsonObject.getJSONObject("data").remove("appsecret");
            jsonObject.getJSONObject("data").put("version", versionName);
            jsonObject.getJSONObject("data").put("gameid", BuildConfig.GAME_ID);
        }
    }

    /**
     * Reports 1 only when innerCode is 1022, otherwise 0. A missing innerCode leaves it null,
     * and unboxing it throws.
     */
    public static void isPhone(final CustomCallback callback) {
        Util.getPhoneInfo(new CustomCallback() {
            @Override
            public void callback(Object response) throws Exception {
                // The response must be a String holding JSON object text; anything else fails the
                // cast or the parse.
                JSONObject jsonObject = JSONObject.parseObject((String) response);
                Integer innerCode = jsonObject.getInteger("innerCode");
                int flag = 0;
                if (innerCode == 1022) {
                    flag = 1;
                }
                callback.callback(flag);
            }
        });
    }

    /**
     * For a non-empty number, posts user_id and mobile to /user/mobile without waiting for its
     * reply. It then always hands the number, or "", to callback. A non-numeric user_id or number
     * makes parseInt or parseLong throw inside the inner callback.
     */
    public static void getPhoneNumber(String user_id, CustomCallback callback) {
        try {
            getPhoneNumber(new CustomCallback() {
                @Override
                public void callback(Object response) throws Exception {
                    if (!response.toString().equals("")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", Integer.parseInt(user_id));
                        map.put("mobile", Long.parseLong(response.toString()));
                        Util.postRequestJson("/user/mobile", map, new CustomCallback() {
                            @Override
                            public void callback(Object response) throws Exception {
                            }
                        });
                    }
                    callback.callback(response.toString());
                }
            });
        } catch (Exception e) {
            // This catch is reached only when an exception surfaces while getPhoneNumber(callback)
            // is running. The caller then gets "", the same as when no number is found.
            try {
                callback.callback("");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void getPhoneNumber(CustomCallback callback) {
        Util.getLoginAuth(callback);
    }

    public static void openWebView(String title, String url) {
        OpsFrameworkManager.getInstance().openWebView(title, url);
    }

    public static void openWebViewDefault(String title, String url) {
        OpsFrameworkManager.getInstance().openWebViewDefault(title, url);
    }

    /**
     * Install params come from OpsOpenInstallPlus; wxLoginCallback reads "uid" from them as fid.
     */
    public static void getInstallParam(CustomCallback callback) {
        OpsOpenInstallPlus.getInstance().install(callback);
    }

    /**
     * Shows a toast, replaces wxCallback, then starts the WeChat login. When the handler gets the
     * WeChat reply, the final LoginEntity is wrapped in a ResultEntity and sent on as JSON. If
     * wxLoginCallback throws while it runs, a code 3 ResultEntity carrying the message is sent
     * instead.
     */
    public static void wxLogin(final String requestData, final CustomCallback callback) {
        Util.runOnUIToast("正在打开微信...");
        wxCallback = new CustomCallback() {
            public void callback(Object result) throws Exception {
                try {
                    Util.runOnUIToast("关闭微信中...");
                    OpsManagerController.wxLoginCallback(requestData, result.toString(), new CustomCallback() {
                        public void callback(Object result1) throws Exception {
                            ResultEntity resultEntity = new ResultEntity();
                            resultEntity.setData(result1);
                            callback.callback(JSONObject.toJSONString(resultEntity));
                        }
                    });
                } catch (Exception e) {
                    ResultEntity resultEntity = new ResultEntity();
                    resultEntity.setCode(3);
                    resultEntity.setMessage(e.getMessage());
                    callback.callback(JSONObject.toJSONString(resultEntity));
                    e.printStackTrace();
                }
            }
        };
        WxSDKLogin.longWx();
    }

    /**
     * Inside this method, wxCallback names the parameter, not the static field of the same name.
     * When nothing throws, every branch below ends in exactly one call to it with the shared
     * loginEntity.
     */
    public static void wxLoginCallback(String param, String result, final CustomCallback wxCallback) {
        final OpsLoginAction action = new OpsLoginAction(param, result);
        final WeiXinEntity weiXinEntity = (WeiXinEntity) action.init().getData();

        OpsManagerController.getInstallParam(new CustomCallback() {
            @Override
            public void callback(Object response) {
                // fid stays 0 when there are no install params or they hold no "uid".
                int fid = 0;
                if (response != null && !response.toString().equals("")) {
                    // Install params must be JSON object text; any other JSON value fails the
                    // cast.
                    JSONObject installJson = (JSONObject) JSONObject.parse(response.toString());
                    fid = installJson.getIntValue("uid");
                }
                // Each & and = in the nickname becomes *, applied after OpsLoginAction's
                // filtering.
                String nickname = weiXinEntity.getNick().replaceAll("&", "*").replaceAll("=", "*");
                Map<String, Object> map = new HashMap<>();
                map.put("gameid", action.getGameid());
                map.put("openid", weiXinEntity.getOpenid());
                map.put("fid", fid);
                map.put("nickname", nickname);
                map.put("sex", weiXinEntity.getSex());
                map.put("platform", Constants.PLATFORM);
                map.put("avatar", weiXinEntity.getAvatar());
                Util.postRequestJson("/user/register", map, new CustomCallback() {
                    @Override
                    public void callback(Object response) throws Exception {
                        // The reply's data object becomes the static loginEntity before any phone
                        // check, so the field is set even if a later step throws.
                        loginEntity = JSONObject.parseObject(response.toString()).getJSONObject("data").toJavaObject(LoginEntity.class);
                        final String user_id = loginEntity.getUser_id() + "";
                        // Only a mobile of 0 leads to the phone check and the number lookup.
                        if (loginEntity.getMobile() == 0) {
                            isPhone(new CustomCallback() {
                                @Override
                                public void callback(Object response) throws Exception {
                                    if (Integer.parseInt(response.toString()) == 1) {
                                        OpsManagerController.getPhoneNumber(user_id, new CustomCallback() {
                                            @Override
                                            public void callback(Object response) throws Exception {
                                                // "" when no number could be had: mobile stays 0
                                                if (!response.toString().equals("")) {
                                                    loginEntity.setMobile(Long.parseLong(response.toString()));
                                                }
                                                wxCallback.callback(loginEntity);
                                            }
                                        });
                                    } else {
                                        wxCallback.callback(loginEntity);
                                    }
                                }
                            });
                        } else {
                            wxCallback.callback(loginEntity);
                        }
                    }
                });
            }
        });
    }


    /**
     * Returns null when nothing has been saved under "login_entity".
     */
    public static LoginEntity loadLoginEntity(Context context) {
        String json = context.getSharedPreferences("merge_entity", Context.MODE_PRIVATE).getString("login_entity", null);
        if (json == null) {
            return null;
        } else {
            return JSONObject.parseObject(json).toJavaObject(LoginEntity.class);
        }
    }

    /**
     * lastTime and count are updated before sharing starts, whether or not the share completes.
     * The caller gets "ok" whatever the share manager passes back.
     */
    public static void shareImage(String imageUrl, int shareType, final CustomCallback callback) {

        lastTime = (new Date()).getTime();
        count++;
        WechatShareManager.getInstance().shareByImageUrl(imageUrl, shareType, new CustomCallback() {
            @Override
            public void callback(Object response) throws Exception {
                callback.callback("ok");
            }
        });
    }

    public static void clipText(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) OpsFrameworkManager.getInstance().getGameActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
        Util.runOnUIToast("复制链接成功！");
    }

    public static void saveImageUrl(String imageUrl) {
        Util.saveImageUrl(imageUrl);
    }

    /**
     * keys is appended as-is to the end of a fixed QQ URI. The method returns false when
     * startActivity throws, for example ActivityNotFoundException when no installed app handles
     * the URI.
     */
    public static boolean joinQQGroup(String keys) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + keys));
        try {
            OpsFrameworkManager.getInstance().getGameActivity().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
