/*
 * Chooses one ad network per request by a weighted random pick and forwards the call to that
 * network's controller. Each proportion string comes from Constants.systemInfoEntity and holds one
 * comma-separated weight per network index. getRandomAdvIndex turns that string into an index, and
 * each show method maps the index to TT, GDT, DoNews or Adhub calls. The close methods skip the
 * pick and close on several networks at once.
 */
package com.md.opsm.controller;

import android.util.Log;

import com.md.opsm.util.Constants;
import com.md.opsm.util.CustomCallback;
import com.md.opsm.util.Util;

public class AdManagerController {
    /**
     * Holds the last network index picked by showBottomBanner. That method's parameter of the same
     * name is the TT banner slot, so the method reaches this field through the class name.
     */
    private static int bannerIndex = 0;
    /**
     * Holds the last network index picked by showNativeExpressCenterObj. It is kept apart from
     * that method's expressIndex parameter in the same way.
     */
    private static int expressIndex = 0;
    /**
     * Indexes 2 and 3 both go to DoNews, 4 goes to Adhub, and 0 or any other index goes to TT.
     * videoIndex only matters for TT.
     */
    public static void showAd(int videoIndex,final CustomCallback callback) {
        int index = getRandomAdvIndex(Constants.systemInfoEntity.getAdRewardvideoProportion());
        if (index == 0) {
            TTAdManagerController.showAd(videoIndex, callback);
        } else if (index == 1) {
            GDTAdManagerController.showAd(callback);
        } else if (index == 2) {
            DoNewsAdManagerController.showAd(callback);
        } else if (index == 3) {
            DoNewsAdManagerController.showAd(callback);
        } else if (index == 4) {
            AdhubAdManagerController.showAd(callback);
        } else {
            TTAdManagerController.showAd(videoIndex, callback);
        }
    }

    //获取本次播放的广告，0=穿山甲 1=优量汇 2=多牛
    private static int getRandomAdvIndex(String adProportion) {
        // The weights act as adjacent buckets starting at 1. For "30,50,20" and a random value of
        // 45, bucket 0 spans 1–30 and bucket 1 spans 31–80, so 1 is returned. If the weights add
        // up to less than the random value, index stays 1. A non-numeric weight makes parseInt
        // throw.
        String[] adList = adProportion.split(",");
        int random = Util.getRandom(1,100);
        int bucketStart=1,index=1;
        for(int i=0;i<adList.length;i++){
            int value = Integer.parseInt(adList[i]);
            if(bucketStart<=random && random < bucketStart+value){
                index = i;
                break;
            }
            bucketStart += value;
        }
        Log.e("DML", "获取当前播放的广告，结果是["+index+"]（0=穿山甲 1=优量汇 2=多牛），随机值:"+random);
        return index;
    }

    public static void showFullAd(CustomCallback callback) {
        TTAdManagerController.showFullAd(callback);
    }



    /**
     * Index 1 goes to GDT, 3 to DoNews and 4 to Adhub. Index 0, 2 or any other index goes to TT.
     */
    public static void loadInteractionAd() {
        int index = getRandomAdvIndex(Constants.systemInfoEntity.getAdInteractionProportion());
        if (index == 0) {
            TTAdManagerController.loadInteractionAd();
        }else if(index == 1){
            GDTAdManagerController.loadInteractionAd();
        } else if (index == 2) {
            TTAdManagerController.loadInteractionAd();
        } else if (index == 3) {
            DoNewsAdManagerController.loadInteractionAd();
        }else if (index == 4) {
            AdhubAdManagerController.loadInteractionAd();
        } else {
            TTAdManagerController.loadInteractionAd();
        }
    }

    /**
     * Only picks 2 and 3 use DoNews, which is given no slot. Every other pick shows TT banner slot
     * bannerIndex.
     */
    public static void showBottomBanner(int bannerIndex) {
        AdManagerController.bannerIndex = getRandomAdvIndex(Constants.systemInfoEntity.getAdBannerProportion());
        if (AdManagerController.bannerIndex == 0) {
            TTAdManagerController.showBottomBannerObj(bannerIndex);
        }else if(AdManagerController.bannerIndex == 1){
            TTAdManagerController.showBottomBannerObj(bannerIndex);
        } else if (AdManagerController.bannerIndex == 2) {
            DoNewsAdManagerController.showBanner();
        } else if (AdManagerController.bannerIndex == 3) {
            DoNewsAdManagerController.showBanner();
        } else {
            TTAdManagerController.showBottomBannerObj(bannerIndex);
        }
    }

    /**
     * Closes on TT, GDT and DoNews alike, whatever the last pick was.
     */
    public static void closeBottomBanner(int bannerIdx) {
        //穿山甲优量汇和多牛都支持
        TTAdManagerController.closeBottomBannerObj(bannerIdx);
        GDTAdManagerController.closeBanner();
        DoNewsAdManagerController.closeBanner();
    }


    public static void loadNativeExpressCenterObj(int expressIndex, float width, float height) {
        //只有穿山甲支持
        TTAdManagerController.loadNativeExpressCenterObj(expressIndex, width, height);
    }

    /**
     * A pick of 0 or anything above 3 shows TT slot expressIndex. Picks 1 and 2 go to GDT and 3
     * goes to DoNews; those two receive only the top position, index.
     */
    public static void showNativeExpressCenterObj(int expressIndex, int index) {
        //穿山甲、优量汇和多牛都支持
        AdManagerController.expressIndex = getRandomAdvIndex(Constants.systemInfoEntity.getAdExpressProportion());
        if (AdManagerController.expressIndex == 0) {
            TTAdManagerController.showNativeExpressCenterObj(expressIndex, index);
        } else if (AdManagerController.expressIndex == 1) {
            GDTAdManagerController.showExpressAd(index);
        } else if (AdManagerController.expressIndex == 2) {
            GDTAdManagerController.showExpressAd(index);
        } else if (AdManagerController.expressIndex == 3) {
            DoNewsAdManagerController.showExpressAd(index);
        } else {
            TTAdManagerController.showNativeExpressCenterObj(expressIndex, index);
        }
    }

    public static void closeNativeExpressCenterObj(int expressIndex) {
        //穿山甲、优量汇和多牛都支持
        TTAdManagerController.closeNativeExpressCenterObj(expressIndex);
        GDTAdManagerController.closeExpressAd();
        DoNewsAdManagerController.closeExpressAd();
    }

}
