/*
 * Gives the DoNews network all four AdObj kinds: video, banner, interstitial and express. Each
 * reads its id setting at show time. Unlike the other networks' objects, these ads are made by the
 * DoNews holder rather than built here as labelled plain ads.
 */
package com.dratarex.anyfarm.donews;

import android.app.Activity;

import com.donews.b.start.DoNewsAdManagerHolder;
import com.dratarex.anyfarm.adnet.AdObj;
import com.md.opsm.util.Constants;

import adstub.PlainAd;

/** 多牛 (DoNews) ads, through the SDK that OpsApplication initialises. */
public class DoNewsAdManagerAction {
    public static final AdObj.Video video = new AdObj.Video() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getDoNewsVideoId());
        }
    };
    public static final AdObj.Banner banner = new AdObj.Banner() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getDoNewsBannerId());
        }
    };
    public static final AdObj.Interaction interaction = new AdObj.Interaction() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getDoNewsInteractionId());
        }
    };
    public static final AdObj.Express express = new AdObj.Express() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getDoNewsExpressId());
        }
    };

    /** Several ids of one kind are comma-separated: the first is used. */
    private static PlainAd ad(Activity activity, String ids) {
        // The holder gets only the first id and no network label.
        return DoNewsAdManagerHolder.newAd(activity, ids.split(",")[0]);
    }
}
