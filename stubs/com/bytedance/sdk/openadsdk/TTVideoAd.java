// Stand-in for a TT reward or full-screen video: shows a placeholder dialog and plays to the end at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;

public class TTVideoAd {
    public interface VideoAdInteractionListener {
        void onAdShow();
        void onVideoComplete();
        void onAdClose();
    }

    private final String word;
    private VideoAdInteractionListener listener;

    TTVideoAd(String word) {
        this.word = word;
    }

    public void setVideoAdInteractionListener(VideoAdInteractionListener l) {
        listener = l;
    }

    public void showVideoAd(Activity activity) {
        final Dialog d = new Dialog(activity);
        d.setContentView(TTAdSdk.placeholder(activity, word, 0, 0));
        d.show();
        listener.onAdShow();
        TTAdSdk.MAIN.post(() -> {
            listener.onVideoComplete();
            d.dismiss();
            listener.onAdClose();
        });
    }
}
