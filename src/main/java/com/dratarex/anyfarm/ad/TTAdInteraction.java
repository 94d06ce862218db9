/*
 * Loads and shows a TT interstitial in one call. loadInteractionAd takes the game activity from
 * the framework and builds a 300 by 300 express slot for the first id in the server's
 * comma-separated interaction list. It then asks a fresh loader for the ad. When the first loaded
 * ad renders successfully, it is shown over that activity. Load or render failures are only
 * logged.
 */
package com.dratarex.anyfarm.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.md.opsm.OpsFrameworkManager;
import com.md.opsm.util.Constants;

import java.util.List;

/** The TT interstitial: loads an express ad for the first interaction id and shows it over the game. */
public class TTAdInteraction {

    public static void loadInteractionAd() {
        // Final so the render callback can show the ad over the same activity that was read here.
        final Activity activity = OpsFrameworkManager.getInstance().getGameActivity();
        // For an id list like "a,b" only "a" is used; a list without commas is used whole.
        AdSlot slot = new AdSlot.Builder().setCodeId(Constants.systemInfoEntity.getTTInteractionId().split(",")[0])
                .setExpressViewAcceptedSize(300, 300).build();
        // A new loader is made on each call rather than kept.
        TTAdManagerHolder.get().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("DML", "TTAdInteraction load error: " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is kept, final so the listener below can show it.
                final TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("DML", "TTAdInteraction clicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("DML", "TTAdInteraction show");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("DML", "TTAdInteraction render fail: " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Showing waits for a successful render, so a failed render shows nothing.
                        ad.showInteractionExpressAd(activity);
                    }
                });
                ad.render();
            }
        });
    }
}
