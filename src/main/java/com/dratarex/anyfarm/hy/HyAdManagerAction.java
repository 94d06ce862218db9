package com.dratarex.anyfarm.hy;

import android.app.Activity;

import com.dorlenex.hyadxopensdk.util.HttpDownloader;
import com.dratarex.anyfarm.adnet.AdObj;
import com.md.opsm.OpsFrameworkManager;
import com.md.opsm.util.Constants;

import adstub.PlainAd;

/** Hy ads; the network starts with the Hy SDK's update check on first use. */
public class HyAdManagerAction {
    public static final String MEDIAID = "YOUR_HY_MEDIAID";
    /** Version code of the Hy SDK this app ships. */
    public static final int SDK_VERSION_CODE = 10214;

    static {
        HttpDownloader.checkUpdate(OpsFrameworkManager.getInstance().getGameActivity(), SDK_VERSION_CODE, MEDIAID);
    }

    public static final AdObj.Video video = new AdObj.Video() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getHyVideoId());
        }
    };
    public static final AdObj.Banner banner = new AdObj.Banner() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getHyBannerId());
        }
    };
    public static final AdObj.Express express = new AdObj.Express() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getHyExpressId());
        }
    };

    /** Several ids of one kind are comma-separated: the first is used. */
    private static PlainAd ad(Activity activity, String ids) {
        return new PlainAd(activity, ids.split(",")[0], "Hy");
    }
}
