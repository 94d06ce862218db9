// Stand-in for the TT ad SDK's loader: answers at once on the main thread, onError for an empty code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface VideoAdListener {
        void onError(int code, String message);
        void onVideoAdLoad(TTVideoAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Runs ok on the main thread, or reports onError there when the slot has no code id. */
    private void answer(final AdSlot slot, final Runnable ok, final ErrorSink err) {
        // Answers on the next main-loop turn without any request, unlike the SDK, which loads ads
        // over the network.
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                Log.d("DML", "TT stand-in load " + slot.codeId);
                if (slot.codeId.isEmpty()) {
                    err.onError(-1, "empty code id");
                } else {
                    ok.run();
                }
            }
        });
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener l) {
        answer(slot, () -> l.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot))), l::onError);
    }

    /**
     * timeoutMs is ignored here, so onTimeout never fires; the SDK calls onTimeout when the load
     * exceeds it.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener l, int timeoutMs) {
        answer(slot, () -> l.onSplashAdLoad(new TTSplashAd(context)), l::onError);
    }

    public void loadRewardVideoAd(final AdSlot slot, final VideoAdListener l) {
        answer(slot, () -> l.onVideoAdLoad(new TTVideoAd("Reward video")), l::onError);
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final VideoAdListener l) {
        answer(slot, () -> l.onVideoAdLoad(new TTVideoAd("Full-screen video")), l::onError);
    }
}
