/*
 * Forwards video, banner and express calls to HyAdManagerAction; this controller has no
 * interaction method.
 */
package com.md.opsm.controller;

import android.util.Log;

import com.md.opsm.util.CustomCallback;
import com.dratarex.anyfarm.hy.HyAdManagerAction;

public class HyAdManagerController {

    public static void showAd(final CustomCallback callback) {
        // Logs the current video action object before using it.
        Log.e("DML","==="+"HyAdManagerController.showAd==="+ HyAdManagerAction.video);
        HyAdManagerAction.video.showAd(callback, new CustomCallback() {
            @Override
            public void callback(Object response) throws Exception {
            }
        });
    }

    public static void showBanner() {
        HyAdManagerAction.banner.showBanner();
    }

    public static void closeBanner() {
        HyAdManagerAction.banner.closeBanner();
    }

    public static void showExpressAd(final int top) {
        HyAdManagerAction.express.showExpressAd(top);
    }

    public static void closeExpressAd() {
        HyAdManagerAction.express.closeExpressAd();
    }
}
