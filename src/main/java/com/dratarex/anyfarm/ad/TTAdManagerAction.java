/*
 * Builds and holds the game's TT ad objects. init reads the server's system info for the video,
 * banner and express settings. It splits each setting on commas and makes one object per id,
 * replacing any earlier lists. The full-screen video takes its setting whole. Before init runs,
 * the lists are empty and the full video is null.
 */
package com.dratarex.anyfarm.ad;

import android.app.Activity;
import android.util.Log;

import com.md.opsm.entity.SystemInfoEntity;
import com.md.opsm.util.Constants;

import java.util.ArrayList;
import java.util.List;

/** The TT ad objects, one per comma-separated id the server gives, built for the game activity. */
public class TTAdManagerAction {
    public static List<TTAdVideoObj> videoList = new ArrayList<>();
    public static TTAdFullVideoObj tempFullVideo;
    public static List<TTAdBannerBottomObj> bannerBottomList = new ArrayList<>();
    public static List<TTAdNativeExpressCenterObj> expressCenterList = new ArrayList<>();

    public static void init(Activity activity) {
        SystemInfoEntity info = Constants.systemInfoEntity;
        // A new list rather than a cleared one, so a second init replaces every object the first
        // one made.
        videoList = new ArrayList<>();
        for (String id : info.getTTVideoId().split(",")) {
            videoList.add(new TTAdVideoObj(activity, id));
        }
        // This id is not split, so a comma-separated value goes in as a single id.
        tempFullVideo = new TTAdFullVideoObj(activity, info.getTTFullVideoId());
        bannerBottomList = new ArrayList<>();
        for (String id : info.getTTBannerId().split(",")) {
            bannerBottomList.add(new TTAdBannerBottomObj(activity, id));
        }
        expressCenterList = new ArrayList<>();
        for (String id : info.getTTExpressId().split(",")) {
            // Express objects are given their id before init, in that order here.
            TTAdNativeExpressCenterObj obj = new TTAdNativeExpressCenterObj();
            obj.setAdvId(id);
            obj.init(activity);
            expressCenterList.add(obj);
        }
        Log.d("DML", "TTAdManagerAction.init videos:" + videoList.size() + " banners:" + bannerBottomList.size() + " express:" + expressCenterList.size());
    }
}
