// Stand-in for a TT express ad: renders a placeholder view; can show it as an interstitial dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) {
        listener = l;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /** No download happens here, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener l) {
    }

    public void render() {
        TTAdSdk.MAIN.post(() -> {
            view = TTAdSdk.placeholder(context, "TT Ad", slot.expressWdp, slot.expressHdp);
            view.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
            listener.onRenderSuccess(view, slot.expressWdp, slot.expressHdp);
            if (view.isShown()) {
                listener.onAdShow(view, getInteractionType());
            }
        });
    }

    /** Releases the ad: its view leaves its parent. */
    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Shows the rendered view in a dialog; a tap on it closes it. */
    public void showInteractionExpressAd(Activity activity) {
        final Dialog d = new Dialog(activity);
        d.setContentView(view);
        view.setOnClickListener(v -> {
            listener.onAdClicked(v, getInteractionType());
            d.dismiss();
        });
        d.show();
    }
}
