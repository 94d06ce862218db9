/*
 * Wraps one TT reward video slot with at most one cached ad and at most one waiting caller. loadAd
 * marks the slot as loading. When the ad arrives, it is stored and shown at once if a caller is
 * waiting. An error resets the slot and answers the waiting caller with 3. showAd uses up the
 * cached ad, or falls back to loadAndShowAd when there is none. The subclass swaps only the load
 * call, so the same state handling covers full-screen videos.
 */
package com.dratarex.anyfarm.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTVideoAd;
import com.dratarex.anyfarm.adnet.AdObj;
import com.md.opsm.util.CustomCallback;

/**
 * One TT reward video slot. Status 0 idle, 1 loading, 2 loaded. The callback gets 2 when the video
 * was watched to the end, 3 when it failed; after a show the next video is preloaded.
 */
public class TTAdVideoObj {
    private final Activity activity;
    private final String advId;
    protected final TTAdNative adNative;
    /**
     * The loaded ad not yet shown; showAd takes it and sets this back to null.
     */
    private TTVideoAd ad;
    private int status = 0;
    // Shown as soon as the running load arrives.
    private CustomCallback pending;

    public TTAdVideoObj(Activity activity, String advId) {
        this.activity = activity;
        this.advId = advId;
        adNative = TTAdManagerHolder.get().createAdNative(activity);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Overridden by the full-screen subclass; everything else is shared.
     */
    protected void load(AdSlot slot, TTAdNative.VideoAdListener listener) {
        adNative.loadRewardVideoAd(slot, listener);
    }

    public void loadAd() {
        // Marked before the request, so loadAndShowAd waits on this load instead of starting a
        // second one.
        status = 1;
        load(new AdSlot.Builder().setCodeId(advId).build(), new TTAdNative.VideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("DML", "TTAdVideoObj load error: " + code + ", " + message);
                status = 0;
                // Cleared before answering, so a loadAndShowAd made from inside the callback is
                // not answered 3 as a leftover.
                CustomCallback cb = pending;
                pending = null;
                if (cb != null) {
                    AdObj.answer(cb, 3);
                }
            }

            @Override
            public void onVideoAdLoad(TTVideoAd videoAd) {
                ad = videoAd;
                status = 2;
                CustomCallback cb = pending;
                pending = null;
                if (cb != null) {
                    // showAd finds the ad just stored, so this path does not load again.
                    showAd(cb);
                }
            }
        });
    }

    /** Loads (or waits for the load already running) and then shows; a caller still waiting gets 3. */
    public void loadAndShowAd(CustomCallback callback) {
        if (pending != null) {
            AdObj.answer(pending, 3);
        }
        pending = callback;
        // While status is 1 the running load serves the new pending callback; from 0 or 2 a fresh
        // load is requested.
        if (status != 1) {
            loadAd();
        }
    }

    public void showAd(final CustomCallback callback) {
        final TTVideoAd videoAd = ad;
        if (videoAd == null) {
            loadAndShowAd(callback);
            return;
        }
        // The ad is cleared and the status reset before showing, so each loaded ad is shown at
        // most once.
        ad = null;
        status = 0;
        videoAd.setVideoAdInteractionListener(new TTVideoAd.VideoAdInteractionListener() {
            // Per show: set only if the video played to the end before close.
            boolean watched;

            @Override
            public void onAdShow() {
                Log.d("DML", "TTAdVideoObj show " + advId);
            }

            @Override
            public void onVideoComplete() {
                watched = true;
            }

            @Override
            public void onAdClose() {
                AdObj.answer(callback, watched ? 2 : 3);
                // Preloads the next video after each close, whatever the answer was.
                loadAd();
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the SDK show call is posted to the UI thread; the state changes above
                // happen on the caller's thread.
                videoAd.showVideoAd(activity);
            }
        });
    }
}
