/*
 * Passes video, banner, interaction and express ad calls through to GDTAdManagerAction.
 */
package com.md.opsm.controller;

import com.md.opsm.util.CustomCallback;
import com.dratarex.anyfarm.gdt.GDTAdManagerAction;

public class GDTAdManagerController {

    public static void showAd(final CustomCallback callback) {
        // Unlike the Adhub, Baidu, DoNews and Hy wrappers, this second callback forwards each
        // response to the caller's callback as well.
        GDTAdManagerAction.video.showAd(callback, new CustomCallback() {
            @Override
            public void callback(Object response) throws Exception {
                callback.callback(response);
            }
        });
    }

    public static void showBanner() {
        GDTAdManagerAction.banner.showBanner();
    }

    public static void closeBanner() {
        GDTAdManagerAction.banner.closeBanner();
    }

    public static void loadInteractionAd() {
        GDTAdManagerAction.interaction.showInteraction();
    }

    public static void showExpressAd(final int top) {
        GDTAdManagerAction.express.showExpress(top);
    }

    public static void closeExpressAd() {
        GDTAdManagerAction.express.closeExpress();
    }

}
