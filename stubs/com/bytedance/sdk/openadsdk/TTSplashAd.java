// Stand-in for a TT splash ad: a placeholder view that counts down and times over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    /** How long the splash shows before it times over. */
    public static final long SHOW_MS = 3000;

    private final View view;

    TTSplashAd(Context context) {
        view = TTAdSdk.placeholder(context, "TT Splash", 0, 0);
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener l) {
    }

    /** Reports the show when the view is on screen, then times over after SHOW_MS. */
    public void setSplashInteractionListener(final AdInteractionListener l) {
        TTAdSdk.MAIN.post(() -> {
            if (view.isShown()) {
                l.onAdShow(view, getInteractionType());
            }
        });
        TTAdSdk.MAIN.postDelayed(l::onAdTimeOver, SHOW_MS);
    }
}
