package com.dratarex.anyfarm.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

/** The TT full-screen video: a video slot that loads full-screen videos; showAd loads first when needed. */
public class TTAdFullVideoObj extends TTAdVideoObj {

    public TTAdFullVideoObj(Activity activity, String advId) {
        super(activity, advId);
    }

    @Override
    protected void load(AdSlot slot, TTAdNative.VideoAdListener listener) {
        adNative.loadFullScreenVideoAd(slot, listener);
    }
}
