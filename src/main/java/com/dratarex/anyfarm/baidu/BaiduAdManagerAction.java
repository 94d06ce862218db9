/*
 * Gives the Baidu network video, banner and interstitial objects built on AdObj. Each reads its id
 * setting at show time and makes a plain ad for the first id under the network's label. APPSID is
 * shared with the content-video page, which uses it as that page's ad id.
 */
package com.dratarex.anyfarm.baidu;

import android.app.Activity;

import com.dratarex.anyfarm.adnet.AdObj;
import com.md.opsm.util.Constants;

import adstub.PlainAd;

/** 百度 ads; its content videos open in CpuVideoActivity. */
public class BaiduAdManagerAction {
    public static final String APPSID = "YOUR_BAIDU_APPSID";

    /**
     * Only three kinds here; this network has no express object.
     */
    public static final AdObj.Video video = new AdObj.Video() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getBaiduVideoId());
        }
    };
    public static final AdObj.Banner banner = new AdObj.Banner() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getBaiduBannerId());
        }
    };
    public static final AdObj.Interaction interaction = new AdObj.Interaction() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getBaiduInteractionId());
        }
    };

    /** Several ids of one kind are comma-separated: the first is used. */
    private static PlainAd ad(Activity activity, String ids) {
        return new PlainAd(activity, ids.split(",")[0], "百度");
    }
}
