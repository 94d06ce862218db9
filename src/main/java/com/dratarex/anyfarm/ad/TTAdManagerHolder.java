package com.dratarex.anyfarm.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Starts the TT ad SDK once at app start and hands out its manager. */
public class TTAdManagerHolder {

    public static void init(Context context) {
        TTAdSdk.init(context, "YOUR_TT_APP_ID");
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
