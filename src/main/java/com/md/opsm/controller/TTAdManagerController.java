/*
 * Drives the TT ad objects held in TTAdManagerAction lists by slot index: reward videos, bottom
 * banners and center express ads. It also covers the single full-screen video and interaction
 * loading.
 */
package com.md.opsm.controller;

import com.md.opsm.util.Constants;
import com.md.opsm.util.CustomCallback;
import com.dratarex.anyfarm.ad.TTAdInteraction;
import com.dratarex.anyfarm.ad.TTAdManagerAction;
import com.dratarex.anyfarm.ad.TTAdVideoObj;

public class TTAdManagerController {

    public static void showAd(int videoIndex, CustomCallback callback) {
        // Any videoIndex of 1 or more is reduced to 0, so every non-negative call uses video slot
        // 0.
        if (videoIndex >= 1) {
            videoIndex = 0;
        }
        TTAdVideoObj obj = TTAdManagerAction.videoList.get(videoIndex);

        // Status 0 or 1 loads and then shows, while 2 shows what is already loaded. Any other
        // status does nothing, and the callback is not invoked here.
        int obj_status = obj.getStatus();
        if (obj_status == 0) {
            obj.loadAndShowAd(callback);
        } else if (obj_status == 1) {
            obj.loadAndShowAd(callback);
        } else if (obj_status == 2) {
            obj.showAd(callback);
        }
    }

    public static void showFullAd(CustomCallback callback) {
        TTAdManagerAction.tempFullVideo.showAd(callback);
    }


    public static void showBottomBannerObj(int objIndex) {
        // Slots are bounded by the count of comma-separated TT banner IDs. With two IDs
        // configured, index 2 or higher returns without doing anything.
        if (objIndex >= Constants.systemInfoEntity.getTTBannerId().split(",").length) {
            return;
        }
        TTAdManagerAction.bannerBottomList.get(objIndex).showBanner();

    }

    public static void closeBottomBannerObj(int objIndex) {
        if (objIndex >= Constants.systemInfoEntity.getTTBannerId().split(",").length) {
            return;
        }
        TTAdManagerAction.bannerBottomList.get(objIndex).closeBanner();
    }


    public static void loadInteractionAd() {
        TTAdInteraction.loadInteractionAd();
    }

    public static void loadNativeExpressCenterObj(int objIndex, float express_width, float express_height) {
        if (objIndex >= Constants.systemInfoEntity.getTTExpressId().split(",").length) {
            return;
        }
        TTAdManagerAction.expressCenterList.get(objIndex).loadExpressAd(express_width, express_height);
    }

    /**
     * Show and close use objIndex as given, with no check against the count of TT express IDs.
     */
    public static void showNativeExpressCenterObj(int objIndex, int top) {
        TTAdManagerAction.expressCenterList.get(objIndex).showExpressAd(top);
    }

    public static void closeNativeExpressCenterObj(int objIndex) {
        TTAdManagerAction.expressCenterList.get(objIndex).closeExpressAd();
    }


}
