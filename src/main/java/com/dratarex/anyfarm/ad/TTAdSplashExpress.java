/*
 * Covers the game activity with a splash ad once for each load of the class, and removes the cover
 * whenever the ad ends or fails. init inflates the splash layout, attaches it to the game
 * activity, creates the ad client and requests a splash ad with a short timeout. A load error, a
 * timeout, a skip, the end of the countdown or a missing view each call goToMainActivity. A
 * message to the handler, sent six seconds after the request, also calls it. All state is static,
 * and isOpen makes any later init a no-op.
 */
package com.dratarex.anyfarm.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.md.opsm.OpsFrameworkManager;
import com.md.opsm.R;

public class TTAdSplashExpress {

    private static TTAdNative mTTAdNative;
    private static FrameLayout mSplashContainer;
    private static boolean mForceGoMain;
    /**
     * Timeout passed to loadSplashAd; when it expires the listener's onTimeout closes the splash.
     */
    private static final int AD_TIME_OUT = 500;

    /**
     * Chooses whether the ad slot also carries an express view size; it defaults to false.
     */
    private static boolean mIsExpress;


    private  static View splashLayout;
    private static boolean isOpen =  false;
    /**
     * Every message it receives closes the splash, which is how the delayed fallback works.
     */
    private static Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
              goToMainActivity();
            }
    };

    private  static  Activity activity;

    public static void init(Activity paramActivity){
        if(isOpen){
            return;
        }
        isOpen =  true;

        activity = paramActivity;

        splashLayout =   LayoutInflater.from(activity).inflate(R.layout.activity_native_splash, null);
        ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(lps);
        OpsFrameworkManager.getInstance().getGameActivity().addContentView(splashLayout,layoutParams);

        // The container is looked up through the passed activity, while the layout itself was
        // added to the game activity.
        mSplashContainer = activity.findViewById(R.id.splash_container);

        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        Log.d("DML","TTAdSplashExpress.init");
        playSplashAd();


        Log.d("DML","TTAdSplashExpress.init 2");

    }

    private static void playSplashAd() {
        AdSlot adSlot;
        if(mIsExpress){
            // In express mode the accepted express size is the full screen width in dp and the
            // height from UIUtils.getHeight.
            float expressViewWidth = UIUtils.getScreenWidthDp(activity);
            float expressViewHeight = UIUtils.getHeight(activity);

            adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                    .build();
        }else{
            adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d("DML",code+"===="+message);
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                Log.d("DML","开屏广告加载超时");
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {

                Log.d("DML","开屏广告请求成功");


                // A null ad leaves the splash up until the six-second fallback removes it.
                if (ad == null) {
                    return;
                }
                View splashView = ad.getSplashView();

                // If there is no view or container, or the activity is finishing, the splash
                // closes at once, yet the listeners below are still attached.
                if (splashView != null && mSplashContainer != null && !activity.isFinishing()) {

                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(splashView);
                } else {
                    goToMainActivity();
                }

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("DML","开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("DML","开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                       Log.d("DML","开屏广告跳过");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("DML","开屏广告倒计时结束");
                        goToMainActivity();

                    }
                });
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flag, so "downloading" is logged once for each loaded ad.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                Log.d("DML","下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("DML","下载暂停。。");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("DML","下载失败....");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d("DML","安装完成...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d("DML","下载完成...");
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
        // Fallback: remove the splash layout after 6 seconds whatever the ad state is.
        handler.sendEmptyMessageDelayed(0,6000);
    }




    /**
     * Only hides and detaches the splash overlay and starts nothing. Because splashLayout is
     * nulled, later calls from other callbacks or the fallback timer do nothing.
     */
    private static void goToMainActivity() {

        if(splashLayout!=null){
            splashLayout.setVisibility(View.GONE);
            splashLayout.destroyDrawingCache();

            // The overlay is removed from its parent so the game view underneath stops being
            // covered and the layout can be released.
            ViewGroup parent = (ViewGroup) splashLayout.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                parent.removeView(splashLayout);
            }

            splashLayout =null;
        }


    }

}
