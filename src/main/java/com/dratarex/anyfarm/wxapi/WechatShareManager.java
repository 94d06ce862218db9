/*
 * Downloads an image from a url in the background and, once it arrives, sends it to WeChat as an
 * image message with a small scaled thumbnail. Type 1 goes to moments and any other value goes to
 * a chat. The callback always gets a boolean: false when no bitmap came back, otherwise what
 * sendReq returned.
 */
package com.dratarex.anyfarm.wxapi;

import android.graphics.Bitmap;
import android.util.Log;

import com.md.opsm.util.AsyncImageImpl;
import com.md.opsm.util.CustomCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * Shares an image from a url to WeChat: type 0 a friend, 1 moments. The callback gets whether the
 * request went to WeChat.
 */
public class WechatShareManager {
    private static WechatShareManager instance;

    /**
     * Created on the first call and reused after that; the class holds no state of its own.
     */
    public static WechatShareManager getInstance() {
        if (instance == null) {
            instance = new WechatShareManager();
        }
        return instance;
    }

    public void shareByImageUrl(final String url, final int type, final CustomCallback callback) {
        new AsyncImageImpl() {
            @Override
            protected void onPostExecute(Bitmap bmp) {
                boolean sent = false;
                if (bmp != null) {
                    // The full bitmap goes in the message. The thumb is 120 px wide with its
                    // height kept in ratio, e.g. 800x600 gives 120x90, and at least 1 px for very
                    // wide images.
                    WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
                    // WeChat limits the thumb to 32 KB
                    msg.setThumbImage(Bitmap.createScaledBitmap(bmp, 120, Math.max(1, 120 * bmp.getHeight() / bmp.getWidth()), true));
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // A time-stamped transaction gives each share request its own id.
                    req.transaction = "img" + System.currentTimeMillis();
                    req.message = msg;
                    // Any type other than 1 falls back to a chat.
                    req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    sent = WxSDKLogin.api.sendReq(req);
                }
                Log.d("DML", "shareByImageUrl " + url + " type " + type + " sent " + sent);
                try {
                    // Exceptions from the callback are printed, not passed on.
                    callback.callback(sent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute(url);
    }
}
