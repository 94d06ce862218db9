/*
 * Gives the Adhub network its video, interstitial and express ad objects. At every show, each one
 * reads its id setting from the server's system info. It then makes a plain ad for the first id,
 * labelled with the network name. The shared AdObj base does the loading and placing.
 */
package com.dratarex.anyfarm.adhub;

import android.app.Activity;

import com.dratarex.anyfarm.adnet.AdObj;
import com.md.opsm.util.Constants;

import adstub.PlainAd;

/** Adhub ads (its banner goes through GDT). */
public class AdhubAdManagerAction {
    public static final AdObj.Video video = new AdObj.Video() {
        @Override
        protected PlainAd newAd(Activity activity) {
            // Read at each show, so a changed setting takes effect on the next ad.
            return ad(activity, Constants.systemInfoEntity.getAdhubVideoId());
        }
    };
    public static final AdObj.Interaction interaction = new AdObj.Interaction() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getAdhubInteractionId());
        }
    };
    public static final AdObj.Express express = new AdObj.Express() {
        @Override
        protected PlainAd newAd(Activity activity) {
            return ad(activity, Constants.systemInfoEntity.getAdhubExpressId());
        }
    };

    /** Several ids of one kind are comma-separated: the first is used. */
    private static PlainAd ad(Activity activity, String ids) {
        return new PlainAd(activity, ids.split(",")[0], "Adhub");
    }
}
