/*
 * Forwards video, interaction and express calls to AdhubAdManagerAction, and banner calls to
 * GDTAdManagerAction.
 */
package com.md.opsm.controller;

import com.md.opsm.OpsFrameworkManager;
import com.md.opsm.util.CustomCallback;
import com.dratarex.anyfarm.adhub.AdhubAdManagerAction;
import com.dratarex.anyfarm.gdt.GDTAdManagerAction;

public class AdhubAdManagerController {
    public static void showAd(final CustomCallback callback) {
        // The second argument is a callback that does nothing with its response.
        AdhubAdManagerAction.video.showAd(callback, new CustomCallback() {
            @Override
            public void callback(Object response) throws Exception {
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
        AdhubAdManagerAction.interaction.loadAd();
    }

    public static void showExpressAd(final int top) {
        // The express view is shown on the game activity's UI thread, so this method returns
        // before the view is shown.
        OpsFrameworkManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdhubAdManagerAction.express.showExpress(top);
            }
        });

    }

    public static void closeExpressAd() {
        AdhubAdManagerAction.express.closeExpress();
    }
}
