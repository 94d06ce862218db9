package com.dratarex.anyfarm.adnet;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.md.opsm.OpsFrameworkManager;
import com.md.opsm.util.CustomCallback;

import adstub.PlainAd;

/**
 * One kind of ad on one network, laid over the game activity. Each network's action makes its own
 * ad (its code id from the server's system info, read at each show) in newAd.
 */
public abstract class AdObj implements PlainAd.Listener {
    PlainAd ad;
    private FrameLayout.LayoutParams params;

    protected abstract PlainAd newAd(Activity activity);

    static Activity activity() {
        return OpsFrameworkManager.getInstance().getGameActivity();
    }

    /** Size in dp (MATCH_PARENT as is), top margin in dp. */
    static FrameLayout.LayoutParams params(int w, int h, int gravity, int top) {
        float d = activity().getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w > 0 ? (int) (w * d) : w, h > 0 ? (int) (h * d) : h, gravity);
        lp.topMargin = (int) (top * d);
        return lp;
    }

    /** Loads a fresh ad in place of the last one and shows it at lp once loaded. */
    void show(final FrameLayout.LayoutParams lp) {
        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                close();
                params = lp;
                ad = newAd(activity());
                ad.load(AdObj.this);
            }
        });
    }

    void close() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    /** Runs close on the UI thread. */
    void hide() {
        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    @Override
    public void onLoad(PlainAd loaded) {
        if (loaded == ad) {
            activity().addContentView(loaded.getView(), params);
        }
    }

    @Override
    public void onError(PlainAd failed, int code, String message) {
        Log.e("DML", "广告加载失败：" + code + " " + message);
        if (failed == ad) {
            ad = null;
        }
    }

    @Override
    public void onClose(PlainAd closed, boolean finished) {
        if (closed == ad) {
            ad = null;
        }
    }

    /** Hands an ad answer (2 or 3) to the callback; an exception there is only printed. */
    public static void answer(CustomCallback callback, int code) {
        try {
            callback.callback(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Rewarded video: 2 to callback once watched, 3 to errorCallback when it fails or is closed early. */
    public abstract static class Video extends AdObj {
        private CustomCallback callback, errorCallback;

        public void showAd(CustomCallback callback, CustomCallback errorCallback) {
            this.callback = callback;
            this.errorCallback = errorCallback;
            show(params(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER, 0));
        }

        @Override
        public void onLoad(PlainAd loaded) {
            super.onLoad(loaded);
            if (loaded == ad) {
                loaded.play();
            }
        }

        @Override
        public void onError(PlainAd failed, int code, String message) {
            if (failed == ad) {
                answer(errorCallback, 3);
            }
            super.onError(failed, code, message);
        }

        @Override
        public void onClose(PlainAd closed, boolean finished) {
            if (closed == ad) {
                answer(finished ? callback : errorCallback, finished ? 2 : 3);
            }
            super.onClose(closed, finished);
        }
    }

    public abstract static class Banner extends AdObj {
        public void showBanner() {
            show(params(ViewGroup.LayoutParams.MATCH_PARENT, 60, Gravity.BOTTOM, 0));
        }

        public void closeBanner() {
            hide();
        }
    }

    /** Closed by the user; the controllers name the show call differently per network. */
    public abstract static class Interaction extends AdObj {
        public void showInteraction() {
            show(params(300, 250, Gravity.CENTER, 0));
        }

        public void loadInteractionAd() {
            showInteraction();
        }

        public void loadAd() {
            showInteraction();
        }

        public void loadInteraction() {
            showInteraction();
        }
    }

    /** Centre express ad, top in dp; the controllers use both pairs of names. */
    public abstract static class Express extends AdObj {
        public void showExpress(int top) {
            show(params(300, 200, Gravity.TOP | Gravity.CENTER_HORIZONTAL, top));
        }

        public void showExpressAd(int top) {
            showExpress(top);
        }

        public void closeExpress() {
            hide();
        }

        public void closeExpressAd() {
            hide();
        }
    }
}
