/*
 * Gives the GDT network all four AdObj kinds. Each one makes a labelled plain ad for the first id
 * of its setting at show time. init only logs the app id and creates no state, so the ad objects
 * do not depend on it having run.
 */
package com.dratarex.anyfarm.gdt;

import android.app.Activity;
import android.util.Log;

import com.dratarex.anyfarm.adnet.AdObj;
import com.md.opsm.util.Constants;

import adstub.PlainAd;

/** 优量汇 (GDT) ads; Adhub's banner and Baidu's express close also go through here. */
public class GDTAdManagerAction {
    public static final String APPID = "YOUR_GDT_APPID";

    public static final AdObj.Video video = new AdObj.Video() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getGDTVideoId());
        }
    };
    public static final AdObj.Banner banner = new AdObj.Banner() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getGDTBannerId());
        }
    };
    public static final AdObj.Interaction interaction = new AdObj.Interaction() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getGDTInteractionId());
        }
    };
    public static final AdObj.Express express = new AdObj.Express() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getGDTExpressId());
        }
    };

    /** Several ids of one kind are comma-separated: the first is used. */
    private static PlainAd ad(Activity activity, String ids) {
        return new PlainAd(activity, ids.split(",")[0], "GDT");
    }

    /**
     * Takes the activity but does not use it.
     */
    public static void init(Activity activity) {
        Log.d("DML", "优量汇初始化：" + APPID);
    }
}
