/*
 * Forwards video, banner and interaction calls to BaiduAdManagerAction, and opens CpuVideoActivity
 * from the game activity.
 */
package com.md.opsm.controller;

import android.content.Intent;

import com.md.opsm.OpsFrameworkManager;
import com.md.opsm.util.CustomCallback;
import com.dratarex.anyfarm.baidu.BaiduAdManagerAction;
import com.dratarex.anyfarm.baidu.CpuVideoActivity;
import com.dratarex.anyfarm.gdt.GDTAdManagerAction;

public class BaiduAdManagerController {
    /**
     * Holds the word most recently given to openVideo. It starts empty and is overwritten on each
     * call.
     */
    public static String serverid_userid = "";
    public static void showAd(final CustomCallback callback) {
        // The second argument is a callback that ignores its response.
        BaiduAdManagerAction.video.showAd(callback, new CustomCallback() {
            @Override
            public void callback(Object response) throws Exception {
            }
        });
    }

    public static void showBanner() {
        BaiduAdManagerAction.banner.showBanner();
    }

    public static void closeBanner() {
        BaiduAdManagerAction.banner.closeBanner();
    }

    public static void loadInteractionAd() {
        BaiduAdManagerAction.interaction.loadInteraction();
    }

    public static void showExpressAd(final int top) {
        /*百度暂不支持*/
    }

    public static void closeExpressAd() {
        GDTAdManagerAction.express.closeExpress();
    }

    /**
     * The word is stored before the activity start is posted to the UI thread, so it is already
     * set when CpuVideoActivity is launched.
     */
    public static void openVideo(String word) {
        serverid_userid = word;
        OpsFrameworkManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpsFrameworkManager.getInstance().getGameActivity().startActivity(new Intent(OpsFrameworkManager.getInstance().getGameActivity(), CpuVideoActivity.class));
            }
        });
    }
}
