/*
 * Passes video, banner, interaction and express ad calls straight through to
 * DoNewsAdManagerAction.
 */
package com.md.opsm.controller;

import com.md.opsm.util.CustomCallback;
import com.dratarex.anyfarm.donews.DoNewsAdManagerAction;

public class DoNewsAdManagerController {

    public static void showAd(final CustomCallback callback) {
        // The second argument is a callback that does nothing with its response.
        DoNewsAdManagerAction.video.showAd(callback, new CustomCallback() {
            @Override
            public void callback(Object response) throws Exception {
            }
        });
    }

    public static void showBanner() {
        DoNewsAdManagerAction.banner.showBanner();
    }

    public static void closeBanner() {
        DoNewsAdManagerAction.banner.closeBanner();
    }

    public static void loadInteractionAd() {
        DoNewsAdManagerAction.interaction.loadInteractionAd();
    }

    public static void showExpressAd(int top) {
        DoNewsAdManagerAction.express.showExpressAd(top);
    }

    public static void closeExpressAd() {
        DoNewsAdManagerAction.express.closeExpressAd();
    }
}
