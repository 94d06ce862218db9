/*
 * Shows a TT express banner pinned to the bottom of an activity's content. showBanner sets the
 * show flag and asks the SDK for an express ad that is the screen width in dp and 60 dp tall. The
 * first loaded ad is rendered. Only when rendering succeeds while the flag is still set is the old
 * view removed and the new one added. closeBanner clears the flag and removes the current view,
 * and both public calls do their work on the UI thread.
 */
package com.dratarex.anyfarm.ad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/** One TT banner slot shown at the bottom of the game activity; each show loads a fresh banner. */
public class TTAdBannerBottomObj {
    private final Activity activity;
    private final String advId;
    private final TTAdNative adNative;
    /**
     * The view currently attached to the activity, or null when none is shown; removeView keeps
     * this in step with the layout.
     */
    private View bannerView;
    // A banner that renders after closeBanner stays hidden.
    private boolean isShow;

    public TTAdBannerBottomObj(Activity activity, String advId) {
        this.activity = activity;
        this.advId = advId;
        // Each banner object keeps its own loader, made from the shared TT manager.
        adNative = TTAdManagerHolder.get().createAdNative(activity);
    }

    public void showBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set before the load, so a banner that renders with no closeBanner in between
                // gets attached.
                isShow = true;
                // Width is the screen width in dp, e.g. 1080 px at density 3 gives 360, and height
                // is fixed at 60 dp.
                AdSlot slot = new AdSlot.Builder().setCodeId(advId)
                        .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(activity), 60).build();
                adNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d("DML", "TTAdBannerBottomObj load error: " + code + ", " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // Only the first ad of the list is rendered.
                        render(ads.get(0));
                    }
                });
            }
        });
    }

    private void render(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("DML", "TTAdBannerBottomObj clicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("DML", "TTAdBannerBottomObj show");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d("DML", "TTAdBannerBottomObj render fail: " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (!isShow) {
                    return;
                }
                // Drops the previous banner first, so repeated shows leave at most one banner from
                // this object attached.
                removeView();
                // Copies the size the SDK gave the view and anchors it bottom-centre in the
                // content frame.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(view.getLayoutParams());
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                activity.addContentView(view, lp);
                bannerView = view;
            }
        });
        // The view is attached only from onRenderSuccess, not here.
        ad.render();
    }

    public void closeBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isShow = false;
                removeView();
            }
        });
    }

    /**
     * Leaves the layout untouched when no banner is attached, but always clears the reference.
     */
    private void removeView() {
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
