/*
 * Shows one native express ad inside a centered overlay on the game activity, keeping a rendered
 * ad ready so that showing it is only a visibility change. init inflates the overlay, attaches it
 * and creates the ad client. loadExpressAd requests one ad and renders it. On a successful render
 * the view goes into the container, and the container is visible only if showExpressAd has set
 * isShow. closeExpressAd hides the container and at once loads the next ad. showExpressAd and
 * loadExpressAd log and return early if init has not yet set the activity.
 */
package com.dratarex.anyfarm.ad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.md.opsm.OpsFrameworkManager;
import com.md.opsm.R;

import java.util.List;

public class TTAdNativeExpressCenterObj {

    public int advIndex = 0;

    private Activity activity;

    private TTAdNative mTTAdNative;
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    /**
     * Counts reloads caused by render failures and is reset only by closeExpressAd; with a maximum
     * of 5, failures at counts 0 to 4 each trigger a reload, so at most five retries run before
     * the object stops retrying.
     */
    private int currentCount=0;
    private int currentCountMax=5;
    /**
     * The stored width is a fraction of the screen width, not dp; loadExpressAd overwrites this
     * initial 200 with 0.8 on every call, and reloadExpressAd reuses both stored values.
     */
    private float loadWdp=200;
    private float loadHdp=200;
    private String advId="";
    /**
     * Desired visibility: it is read when a render finishes, so an ad that loads while the overlay
     * is closed stays hidden.
     */
    private boolean isShow= false;
    /**
     * Set once and never cleared here, so the download-active log appears only once for the life
     * of this object.
     */
    private boolean mHasShowDownloadActive=false;


    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }




    public void init(Activity activity){
        this.activity=activity;



        // The layout is inflated without a parent, so the FrameLayout params built below decide
        // its size and centering.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.activity_native_express_center, null);
        ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(lps);
        layoutParams.gravity= Gravity.CENTER;

        // The overlay is added to the game activity from OpsFrameworkManager, while the passed
        // activity supplies the context, the window flags and the ad client; the container is then
        // found inside the inflated view.
        OpsFrameworkManager.getInstance().getGameActivity().addContentView(view,layoutParams);


        mExpressContainer = view.findViewById(R.id.express_container_center);

        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        mTTAdNative = TTAdManagerHolder.get().createAdNative(this.activity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this.activity);

        Log.e("DML", "TT的信息流初始化完毕！");




    }





    public void showExpressAd( final int top){
        if(activity==null){
            Log.e("DML","请先初始化TTAdManagerNativeExpressCenter");
            return;
        }

        Log.d("DML","TTAdNativeExpressCenter.showExpressAd");

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // The top margin comes from top in dp times the density scale; for example, top
                // 100 with scale 2.0 gives a margin of 200 pixels. This does not load anything and
                // only reveals what has already rendered.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mExpressContainer.getLayoutParams();

                float scale=UIUtils.getScale(activity);
                Log.d("DML","TTAdNativeExpressCenter.getScale():"+scale+"    xdp::"+UIUtils.getScreenMetrics(activity).xdpi);
                layoutParams.topMargin=(int) (top*1.0f*scale);

                Log.d("DML","TTAdNativeExpressCenter.1");
                isShow=true;
                Log.d("DML","TTAdNativeExpressCenter.2==="+mExpressContainer);

                mExpressContainer.setVisibility(View.VISIBLE);

                Log.d("DML","TTAdNativeExpressCenter.3");
            }
        });


    }

    /**
     * Resetting the retry count gives the next load its full five retries, and the reload on the
     * UI thread prepares a fresh ad for the next show.
     */
    public void closeExpressAd(){
        Log.e("DML","TTAdNativeExpressCenter.closeExpressAd");

        currentCount=0;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("DML","setVisibility false");

                isShow=false;
                if(mExpressContainer!=null){
                    mExpressContainer.setVisibility(View.GONE);
                }

                reloadExpressAd();
            }
        });



    }

    public void reloadExpressAd(){

        loadExpressAd(loadWdp,loadHdp);
    }
    /**
     * For example, a screen 360 dp wide gives an accepted width of 360 × 0.8 = 288 dp, with the
     * height taken from hdp.
     */
    public void loadExpressAd( float wdp, float hdp) {
        if(activity==null){
            Log.e("DML","请先初始化TTAdManagerNativeExpressCenter");
            return;
        }

        // Width is always 80% of the screen width; the passed width is ignored.
        this.loadWdp=0.8f;
        this.loadHdp=hdp;

        // Clears the previous ad view before the request, so a stale ad cannot be shown while the
        // new one loads.
        mExpressContainer.removeAllViewsInLayout();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.advId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(activity)*this.loadWdp, this.loadHdp)
                .build();


        Log.d("DML","==reloadExpressAd="+UIUtils.getScreenWidthDp(activity)*this.loadWdp+"   UIUtils.getScreenWidthDp(activity):"+UIUtils.getScreenWidthDp(activity)+"     this.loadWdp:"+this.loadWdp);
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("DML","TTAdNativeExpressCenter load error : " + code + ", " + message);
                // A load error only empties the container; unlike a render failure, it does not
                // retry.
                mExpressContainer.removeAllViewsInLayout();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // the ad this one replaces is released
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                // Only the first ad is used, matching the requested count of one.
                mTTAd = ads.get(0);

                bindAdListener(mTTAd);
                // Rendering reports back asynchronously through the listener bound above, which is
                // where the view is placed.
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("DML","TTAdNativeExpressCenter 广告被点击");

            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("DML","TTAdNativeExpressCenter 广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("DML", "TTAdNativeExpressCenter render fail:" + (msg+"  code:"+code));

                // Each render failure requests a whole new ad with the stored size, not a
                // re-render of the same ad.
                if(currentCount<currentCountMax){
                    currentCount+=1;
                    Log.e("DML","中部广告Banner重新渲染, 次数："+currentCount);
                    loadExpressAd(loadWdp,loadHdp);

                }

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                Log.d("DML","TTAdNativeExpressCenter 渲染成功, width:"+width+"    height:"+height);
                // Replaces any earlier ad view, so the container holds only the latest render.
                mExpressContainer.removeAllViewsInLayout();

                mExpressContainer.addView(view);

                if(isShow){
                    mExpressContainer.setVisibility(View.VISIBLE);
                }
                else{
                    mExpressContainer.setVisibility(View.GONE);
                }





            }
        });




        // Download progress callbacks are attached only to ads whose interaction type is an app
        // download.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

                Log.d("DML","TTAdNativeExpressCenter 点击开始下载");

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.d("DML","TTAdNativeExpressCenter 下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("DML","TTAdNativeExpressCenter 下载暂停，点击继续");

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("DML","TTAdNativeExpressCenter 下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("DML","TTAdNativeExpressCenter 安装完成，点击图片打开");

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("DML","TTAdNativeExpressCenter 点击安装");
            }
        });
    }


}
