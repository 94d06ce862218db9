/*
 * Dispatches numbered commands sent from JavaScript to native calls for login, update checks, web
 * pages, clipboard, ads, sharing, AlipayUtil login, error reports and HTTP requests. It answers
 * through JBridge.jsAsyncCallback with the command id, a sign token and a JSON string. unionRun is
 * the single entry point: it parses data with fastjson and picks a case by cmd. Most cases reply
 * from inside an SDK callback, so the answer arrives after unionRun has returned. Replies usually
 * take the form {"code":..,"data":..,"message":..}, where 2 means success and 3 failure. HTTP
 * success and a passed update check use 0, and login forwards the server's own JSON. The setting
 * command also writes SdkConfig.resGameUrl, which is shared state.
 */
package lant;

import android.util.Log;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.md.opsm.controller.AdManagerController;
import com.md.opsm.controller.OpsManagerController;
import com.md.opsm.controller.TTAdManagerController;
import com.md.opsm.entity.ResultEntity;
import com.md.opsm.util.CustomCallback;
import com.md.opsm.util.OkHttpUtil;
import com.md.opsm.util.Util;
import com.tencent.bugly.crashreport.CrashReport;
import com.xsj.crasheye.Crasheye;

import demo.JSBridge;
import demo.MainActivity;

import java.util.HashMap;
import java.util.Map;

import lant.alipay.AlipayUtil;
import lant.trygame.DuoyouUtil;
import lant.trygame.WXMiniUtil;
import lant.trygame.XiangwanUtil;
import lant.trygame.XianwanUtil;
import lant.trygame.XiquUtil;
import lant.utils.LantHttp;

public class SdkHelper {

    /**
     * Created eagerly when the class loads; with the private constructor, self() hands every
     * caller this one instance.
     */
    private static SdkHelper instance = new SdkHelper();

    public static SdkHelper self() {
        return instance;
    }

    private SdkHelper() {

    }

    /**
     * Echoes data back unchanged under SDKCMD_DEBUG with the caller's sign; the MOBILE command and
     * any unrecognised cmd also end up here.
     */
    private void debug(int sign, String data) {
        JBridge.jsAsyncCallback(SDKCMD_DEBUG, sign, data);
    }

    /**
     * Runs wxLogin and forwards its JSON to JavaScript under cmd, always with sign 0 because no
     * caller sign reaches this method; a follow-up phone lookup is chained when needed.
     */
    private void login(final String data, final int cmd) {
        Log.d("DML", "===login.data:" + data + "====cmd:" + cmd);
        OpsManagerController.wxLogin(data, new CustomCallback() {
            @Override
            public void callback(final Object result) throws Exception {
                Log.d("DML", "OpsManagerController.callback1=====" + result);
                // The callback result is expected to be JSON text; a parse failure throws out of
                // this callback before any reply is sent.
                final JSONObject json = (JSONObject) JSONObject.parse(result.toString());
                if (json.getIntValue("code") == 0) {
                    final JSONObject dataJson = json.getJSONObject("data");
                    String uid = dataJson.getString("uid");
                    String mobile = dataJson.getString("mobile");
                    Log.d("DML", "=====dataJson==" + dataJson);
                    // mobile is dereferenced directly, so a code-0 response must contain a mobile
                    // field; the value checkok means the number is not yet known and must be
                    // fetched by uid.
                    if (mobile.equals("checkok")) {
                        //需要再获取手机号
                        OpsManagerController.getPhoneNumber(uid, new CustomCallback() {
                            @Override
                            public void callback(Object phone) throws Exception {
                                // dataJson is the object nested inside json, so putting the phone
                                // number here changes what json.toString() produces on the next
                                // line.
                                dataJson.put("mobile", phone.toString());
                                Log.d("DML", "youshoujihao:=====" + json.toString());
                                JBridge.jsAsyncCallback(cmd, 0, json.toString()); //丢给js
                            }
                        });
                    } else {
                        Log.d("DML", "zhijiefasong=====" + result);
                        // The raw result text is forwarded as is, keeping the server's formatting.
                        JBridge.jsAsyncCallback(cmd, 0, result.toString()); //丢给js
                    }
                } else {
                    Log.d("DML", "==json=exception: " + json.toJSONString());
                    // A non-zero code is still delivered with sign 0, so JavaScript must read the
                    // code inside the JSON to tell failure from success.
                    JBridge.jsAsyncCallback(cmd, 0, json.toJSONString()); //丢给js
                }
            }
        });
    }
 
    /**
     * Command ids that JavaScript passes as cmd to unionRun; replies go back under the same id, so
     * these values must match the script side exactly.
     */
    public static final int SDKCMD_DEBUG = 0;//command line test
    public static final int SDKCMD_INIT = 1;
    public static final int SDKCMD_LOGIN = 2;//wechat login
    public static final int SDKCMD_MOBILE = 3; //update mobile
    public static final int SDKCMD_WEB = 4;//open web
    public static final int SDKCMD_CLIP = 5;//clip break
    public static final int SDKCMD_UPDATE_MOBILE = 6;//UPDATE mobile
    public static final int SDKCMD_OPENAPP = 7; //open app: xianwan/xiqu/duoyou
    public static final int SDKCMD_ALIPAY = 8;//Alipay login
    public static final int SDKCMD_SETTING = 7217525;//Load game setting
    public static final int SDKCMD_POSTERROR = 5466789;
    public static final int SDKCMD_HTTP = 9;

    public static final int SDKCMD_CHECKUPDATE = 10;//CHECK UPDATE

    public static final int SDKCMD_share = 99;//Shared pictures

    public static final int SDKCMD_ad_welcome = 100;//Open screen video ads
    public static final int SDKCMD_ad_video = 110;//Video ads
    public static final int SDKCMD_ad_banner = 120;//bannar广告
    public static final int SDKCMD_ad_chaping = 130;////Insert screen ad

    public static final int SDKCMD_ad_media_init = 140;//头条信息流 广告初始化

    public static final int SDKCMD_ad_media = 141;//头条信息流广告显示

    public static final int SDKCMD_ad_fullscreenvideo = 150;//头条插屏广告

    /**
     * sign is an opaque token from the caller, echoed in replies so JavaScript can pair answers
     * with requests; data is a JSON string whose fields depend on cmd. Cases that parse data throw
     * on malformed JSON before any reply is sent.
     */
    public void unionRun(final int cmd, final int sign, final String data) {
        Log.d("DML", "unionRun: "+cmd+"/sign:"+sign+"/data:"+data);
        switch (cmd) {
            case SDKCMD_DEBUG:
                debug(sign, data);
                break;
            case SDKCMD_INIT: {
                // The version is read before posting so the Runnable captures a final value rather
                // than the data string.
                final String version = JSONObject.parseObject(data).getString("version");
                // Posting to JSBridge.m_Handler runs the dialog and update-check calls on that
                // handler's thread instead of the caller's.
                JSBridge.m_Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.mDebugDialog.setGameVersion(version);
                        MainActivity.inst.checkApkUpdate2(MainActivity.inst, new ValueCallback<Integer>() {
                            @Override
                            public void onReceiveValue(Integer updateState) {
                                Log.d("DML", "checkApkUpdate2 onReceiveValue: "+updateState);
                                // Only state 1 continues to OpsManagerController.init; any other
                                // state finishes the activity, so JavaScript gets no INIT reply in
                                // that case.
                                if(updateState==1){
                                    OpsManagerController.init(new CustomCallback() {
                                        @Override
                                        public void callback(Object result) throws Exception{
                                            JSONObject json = (JSONObject) JSONObject.parse(result.toString());
                                            JSONObject data = json.getJSONObject("data");
                                            // isdebug is forced to 0 inside the nested data
                                            // object, which is part of json, so the reply carries
                                            // it.
                                            data.put("isdebug",0);
                                            JBridge.jsAsyncCallback(SDKCMD_INIT, 0, json.toString());
                                        }
                                    });
                                }else{
                                    MainActivity.inst.finish();
                                }
                            }
                        });
                    }
                });
                break;
            }
            case SDKCMD_LOGIN:
                login(data, SDKCMD_LOGIN);
                break;
            case SDKCMD_MOBILE:
                debug(sign, data);
                break;
            case SDKCMD_SETTING: {
                JSONObject json = JSONObject.parseObject(data);
                // Stored before the fetch so other code reading SdkConfig.resGameUrl sees it. The
                // path is appended directly, so a base of x/ yields x/res/data/setting.json, and
                // the base needs its trailing slash.
                SdkConfig.resGameUrl = json.getString("resGameUrl");
                OkHttpUtil.getRequestNoSign(SdkConfig.resGameUrl + "res/data/setting.json", new CustomCallback() {
                    @Override
                    public void callback(Object result) throws Exception {

                        JSONObject jsonH5 = JSONObject.parseObject(result.toString());
                        JSONObject jsonOBJ = jsonH5.getJSONObject("data");
                        // The three stat fields are written into the fetched data object before
                        // the whole document is serialised.
                        jsonOBJ.put("stat_ryappid", "YOUR_RY_APP_ID");
                        jsonOBJ.put("stat_mtaappid", "YOUR_MTA_APP_ID");
                        jsonOBJ.put("stat_mtaeventid", "YOUR_MTA_EVENT_ID");
                        // The entire fetched document, including its own data field, becomes the
                        // value of data in a code-2 reply.
                        JBridge.jsAsyncCallback(SDKCMD_SETTING, sign, "{\"code\":2,\"data\":" + jsonH5.toJSONString() + ",\"message\":\"\"}");
                    }
                }, new CustomCallback() {
                    @Override
                    public void callback(Object result) throws Exception {
                        // Fetch failure replies code 3 with null data; the failure result is
                        // ignored.
                        JBridge.jsAsyncCallback(SDKCMD_SETTING, sign, "{\"code\":3,\"data\":null,\"message\":\"\"}");
                    }
                });
                break;
            }
            case SDKCMD_WEB: {
                JSONObject json = JSONObject.parseObject(data);
                String title = json.getString("name");
                String url = json.getString("url");
                Log.d("DML", "====url===" + url);
                OpsManagerController.openWebView(title, url);
                break;
            }
            case SDKCMD_CLIP: {
                JSONObject json = JSONObject.parseObject(data);
                String text = json.getString("text");
                OpsManagerController.clipText(text);
                // Code 2 is sent straight after clipText, without waiting for any confirmation.
                JBridge.jsAsyncCallback(SDKCMD_CLIP, sign, "{\"code\":2,\"data\":null,\"message\":\"\"}"); //ok
                break;
            }
            case SDKCMD_UPDATE_MOBILE: {
                JSONObject json = JSONObject.parseObject(data);
                final String mobile = json.getString("mobile");
                // The query string is built by plain concatenation of uid and mobile.
                String request_url = "/user/mobile.do?userid="+json.getString("uid")+"&mobile="+mobile;
                Util.getRequest(request_url, new CustomCallback() {
                    @Override
                    public void callback(Object result) throws Exception {
                        Log.d("DML", "==SDKCMD_UPDATE_MOBILE==" + result);
                        // The response text is only logged; whenever this callback runs, the reply
                        // is code 2.
                        JBridge.jsAsyncCallback(cmd, sign, "{\"code\":2,\"data\":null,\"message\":\"\"}"); //丢给js
                    }
                });
                break;
            }
            case SDKCMD_OPENAPP: {
                JSONObject json = JSONObject.parseObject(data);
                final String type = json.getString("type");
                // For example, serverid 12 and uid 900 give the params string 12_900, which is
                // shared by every type below except qqgroup.
                final String params = json.getString("serverid")+"_"+json.getString("uid");
                // type is dereferenced, so it must be present; a string matching none of the
                // branches gets a code-3 reply with message unknown type.
                if(type.equals("xianwan")){
                    XianwanUtil.self().open(params);
                    JBridge.jsAsyncCallback(cmd, sign, "{\"code\":2,\"data\":null,\"message\":\"\"}"); //丢给js
                }else if(type.equals("xiqu")){
                    XiquUtil.self().open(params);
                    JBridge.jsAsyncCallback(cmd, sign, "{\"code\":2,\"data\":null,\"message\":\"\"}"); //丢给js
                }else if(type.equals("duoyou")){
                    DuoyouUtil.self().open(MainActivity.inst,params);
                    JBridge.jsAsyncCallback(cmd, sign, "{\"code\":2,\"data\":null,\"message\":\"\"}"); //丢给js
                }else if(type.equals("xiangwan")){
                    XiangwanUtil.self().open(MainActivity.inst, params);
                    JBridge.jsAsyncCallback(cmd, sign, "{\"code\":2,\"data\":null,\"message\":\"\"}"); //丢给js
                }else if(type.equals("yinpu")){
                    WXMiniUtil.self().openUrl(MainActivity.inst, params, new CustomCallback() {
                        @Override
                        public void callback(Object result) throws Exception {
                            // This branch takes its reply code from the callback result instead of
                            // sending a fixed code 2.
                            JBridge.jsAsyncCallback(cmd, sign, "{\"code\":"+result.toString()+",\"data\":null,\"message\":\"\"}"); //丢给js
                        }
                    });
                }else if(type.equals("qqgroup")){
                    // qqgroup reads its key from the data field and ignores params.
                    String key = json.getString("data");
                    OpsManagerController.joinQQGroup(key);
                    JBridge.jsAsyncCallback(cmd, sign, "{\"code\":2,\"data\":null,\"message\":\"\"}"); //丢给js
                }else{

                    JBridge.jsAsyncCallback(cmd, sign, "{\"code\":3,\"data\":null,\"message\":\"unknown type\"}"); //丢给js
                }
                break;
            }

            // No action and no reply for this command.
            case SDKCMD_ad_welcome:
                break;
            case SDKCMD_ad_video: {
                //激励广告
                AdManagerController.showAd(0, new CustomCallback() {
                    @Override
                    public void callback(Object result) throws Exception {
                        JBridge.jsAsyncCallback(cmd, sign, "{\"code\":" + result + ",\"data\":null,\"message\":\"\"}"); //丢给js
                    }
                });
                break;
            }
            case SDKCMD_ad_banner: {
                //bannar广告
                JSONObject json = JSONObject.parseObject(data);
                // getInteger is unboxed into an int, so adid must be present. The show branch
                // replies with code 2, and hide only closes the banner.
                int adid = json.getInteger("adid");
                String type = json.getString("type");
                if(type.equals("show")){
                    TTAdManagerController.showBottomBannerObj(adid);
                    JBridge.jsAsyncCallback(cmd, sign, "{\"code\":2,\"data\":null,\"message\":\"\"}"); //丢给js
                }else if(type.equals("hide")){
                    TTAdManagerController.closeBottomBannerObj(adid);
                }
                break;
            }
            case SDKCMD_ad_chaping: {
                //插屏广告
                AdManagerController.loadInteractionAd();
                JBridge.jsAsyncCallback(cmd, sign, "{\"code\":2,\"data\":null,\"message\":\"\"}"); //丢给js
                break;
            }

            case SDKCMD_ad_media_init: {
                //头条信息流广告初始化
                Log.d("DML", "===data::"+data);
                // Each array entry loads one centered native ad with its width and height. The
                // loop stops at the first entry whose adid is not below the array size, and
                // entries before it stay loaded.
                JSONArray jsonArray = JSONObject.parseObject(data).getJSONArray("data");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsondata = (JSONObject) jsonArray.get(i);
                    Integer adid = jsondata.getInteger("adid");
                    // For example, with two entries whose adids are 0 and 2, the first loads, then
                    // adid 2 meets size 2 and triggers the code-3 reply.
                    if(adid>=jsonArray.size()){
                        JBridge.jsAsyncCallback(cmd, sign, "{\"code\":3,\"data\":null,\"message\":\"adid超出广告ID数组上限\"}");
                        break;
                    }
                    Float w = jsondata.getFloat("centerWdp");
                    Float h = jsondata.getFloat("centerHdp");
                    Log.d("DML", "===jsonArray::"+adid+"====centerWdp:"+w+"  ===="+":"+i);
                    AdManagerController.loadNativeExpressCenterObj(adid, w, h);
                }
                break;
            }
            case SDKCMD_ad_media: {
                //头条信息流广告
                JSONObject json = JSONObject.parseObject(data);
                String type = json.getString("type");
                int adid = json.getInteger("adid");
                
                JBridge.jsAsyncCallback(cmd, sign, "{\"code\":2,\"data\":null,\"message\":\"\"}"); //丢给js
                break;
            }
            case SDKCMD_ad_fullscreenvideo: {
                //插屏广告
                Log.d("DML", "showFullAd ");
                AdManagerController.showFullAd(new CustomCallback() {
                    @Override
                    public void callback(Object data) throws Exception {
                        Log.d("DML", "showFullAd callback: "+data);
                        // The callback value is inserted as the reply code, so it must print as a
                        // number for the reply to stay valid JSON.
                        JBridge.jsAsyncCallback(cmd, sign, "{\"code\":"+data+",\"data\":null,\"message\":\"\"}"); //丢给js
                    }
                });
                break;
            }
            case SDKCMD_share: {
                JSONObject json = JSONObject.parseObject(data);
                String type = json.getString("type");
                // wx and wxpyq differ only in the second argument to shareImage, 0 or 1. A
                // callback value of ok gives code 2; anything else gives code 3 with the message
                // text.
                if(type.equals("wx")){
                    OpsManagerController.shareImage(json.getString("url"),0, new CustomCallback() {
                        @Override
                        public void callback(Object data) throws Exception {
                            if(data.toString().equals("ok")){
                                JBridge.jsAsyncCallback(cmd, sign, "{\"code\":2,\"data\":null,\"message\":\"\"}"); //丢给js
                            }else{
                                JBridge.jsAsyncCallback(cmd, sign, "{\"code\":3,\"data\":null,\"message\":\"请分享到不同的朋友群或者朋友圈！\"}"); //丢给js
                            }
                        }
                    });
                }
                else if(type.equals("wxpyq")){
                    OpsManagerController.shareImage(json.getString("url"),1, new CustomCallback() {
                        @Override
                        public void callback(Object data) throws Exception {
                            if(data.toString().equals("ok")){
                                JBridge.jsAsyncCallback(cmd, sign, "{\"code\":2,\"data\":null,\"message\":\"\"}"); //丢给js
                            }else{
                                JBridge.jsAsyncCallback(cmd, sign, "{\"code\":3,\"data\":null,\"message\":\"请分享到不同的朋友群或者朋友圈！\"}"); //丢给js
                            }
                        }
                    });
                }
                else if(type.equals("save")){
                    // save replies code 2 right after saveImageUrl returns.
                    OpsManagerController.saveImageUrl(json.getString("url"));
                    Log.d("DML", "图片保存成功!");
                    JBridge.jsAsyncCallback(cmd, sign, "{\"code\":2,\"data\":null,\"message\":\"\"}"); //丢给js
                }
                break;
            }
            case SDKCMD_ALIPAY: {
                // A new AlipayUtil is made for each request. The callback must supply a
                // JSONObject; its success flag maps true to code 0 and false to 1, and the whole
                // object is embedded as data.
                AlipayUtil alipayUtil = new AlipayUtil();
                alipayUtil.loginByAlipayAPP(new CustomCallback() {
                    @Override
                    public void callback(Object result) throws Exception {
                        Log.d("DML", "" + result);
                        JSONObject authResult = (JSONObject) result;
                        JBridge.jsAsyncCallback(cmd, sign, "{\"code\":" + (authResult.getBoolean("success") ? 0 : 1) + ",\"data\":" + authResult.toString() + ",\"message\":\"\"}"); //丢给js
                    }
                });
                break;
            }
            case SDKCMD_POSTERROR: {
                // The defaults are set before the try, so malformed error JSON is still reported
                // with the message JS Error and an empty stack.
                String msg = "JS Error";
                String stack = "";
                try {
                    JSONObject json = JSONObject.parseObject(data);
                    JSONObject error = json.getJSONObject("data");
                    msg = error.getString("message");
                    // For example, source game.js, lineno 10 and colno 5 give the stack string
                    // game.js   10/5.
                    stack = error.getString("source") + "   " + error.getInteger("lineno") + "/" + error.getInteger("colno");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The raw data string goes to both crash reporters as extra detail; no reply is
                // sent to JavaScript.
                Crasheye.sendScriptException(msg, data);
                CrashReport.postException(5, msg, stack, data, null);
                break;
            }
            case SDKCMD_HTTP: {
                JSONObject json = JSONObject.parseObject(data);
                // One ResultEntity is shared by the success and failure callbacks of this request.
                final ResultEntity entity = new ResultEntity();
                String method = json.getString("method");
                String alias = json.getString("url");
                String request = json.getString("param");
                if ("GET".equals(method)) {
                    OkHttpUtil.getRequestNoSign(alias + "?" + request, new CustomCallback() {
                        @Override
                        public void callback(Object result) throws Exception {
                            entity.setCode(0);
                            // The quoted marker is serialised and then replaced by the raw body. A
                            // body of {"a":1} therefore appears in the reply as an embedded
                            // object, not as an escaped string.
                            entity.setData("${.D_LANT_C.}$");
                            String _ret = result + "";
                            // An empty body becomes 0, so the replacement still leaves a value
                            // after the data key.
                            if (_ret.isEmpty())//发现返回空字符串
                                _ret = "0";
                            JBridge.jsAsyncCallback(cmd, sign, JSONObject.toJSONString(entity).replace("\"${.D_LANT_C.}$\"", _ret));
                        }
                    }, new CustomCallback() {
                        @Override
                        public void callback(Object result) throws Exception {
                            // On failure only the code and message are set, and data keeps its
                            // default.
                            entity.setCode(3);
                            entity.setMessage(result.toString());
                            JBridge.jsAsyncCallback(cmd, sign, JSONObject.toJSONString(entity));
                        }
                    });
                } else if ("POST".equals(method)) {
                    Map<String, String> params = new HashMap<String, String>();
                    // For example, a=1&b gives a=1 and b mapped to an empty string. A pair like
                    // a=1=2 keeps only 1, because only the first two split parts are used.
                    String[] kv = request.split("&");
                    for (int i = 0; i < kv.length; i++) {
                        String[] key_values = kv[i].split("=");
                        if (key_values.length > 1)
                            params.put(key_values[0], key_values[1]);
                        else
                            params.put(key_values[0], "");
                    }
                    OkHttpUtil.postRequestNoSign(alias, params, new CustomCallback() {
                        @Override
                        public void callback(Object result) throws Exception {
                            entity.setCode(0);
                            entity.setData("${.D_LANT_C.}$");
                            String _ret = result + "";
                            if (_ret.isEmpty())//发现返回空字符串
                                _ret = "0";
                            JBridge.jsAsyncCallback(cmd, sign, JSONObject.toJSONString(entity).replace("\"${.D_LANT_C.}$\"", _ret));
                        }
                    }, new CustomCallback() {
                        @Override
                        public void callback(Object result) throws Exception {
                            entity.setCode(3);
                            entity.setMessage(result.toString());
                            JBridge.jsAsyncCallback(cmd, sign, JSONObject.toJSONString(entity));
                        }
                    });
                } else if ("ADVGET".equals(method) || "ADVPOST".equals(method)) {
                    // substring(3) strips the ADV prefix, so ADVGET sends GET and ADVPOST sends
                    // POST. Here data is set from the result text, so it is serialised as a quoted
                    // string.
                    LantHttp.advRequestNoSign(method.substring(3), alias, request, new CustomCallback() {
                        @Override
                        public void callback(Object result) throws Exception {
                            entity.setCode(0);
                            entity.setData(result.toString());
                            Log.d("DML", "advRequestNoSign callback: "+sign+"/"+method+" "+result.toString());
                            JBridge.jsAsyncCallback(cmd, sign, JSONObject.toJSONString(entity));
                        }
                    }, new CustomCallback() {
                        @Override
                        public void callback(Object result) throws Exception {
                            entity.setCode(3);
                            entity.setMessage(result.toString());
                            Log.d("DML", "advRequestNoSign callback: error: "+sign+"/"+method+" "+result.toString());
                            JBridge.jsAsyncCallback(cmd, sign, JSONObject.toJSONString(entity));
                        }
                    });
                }
                break;
            }
            case SDKCMD_CHECKUPDATE: {
                // Runs the same update check as INIT, but reports the outcome instead of closing:
                // state 1 replies code 0, and any other state replies code 1 with a new-version
                // message.
                JSBridge.m_Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.inst.checkApkUpdate2(MainActivity.inst, new ValueCallback<Integer>() {
                            @Override
                            public void onReceiveValue(Integer updateState) {
                                Log.d("DML", "checkApkUpdate2 onReceiveValue: "+updateState);
                                if(updateState==1){
                                    JBridge.jsAsyncCallback(cmd, sign, "{\"code\":0,\"data\":null,\"message\":\"\"}"); //丢给js
                                }else{
                                    JBridge.jsAsyncCallback(cmd, sign, "{\"code\":1,\"data\":null,\"message\":\"有新版本\"}"); //丢给js
                                }
                            }
                        });
                    }
                });
                break;
            }
            // Any unrecognised cmd is echoed back through debug under SDKCMD_DEBUG.
            default:
                debug(sign, data);
                break;
        }
    }
}
