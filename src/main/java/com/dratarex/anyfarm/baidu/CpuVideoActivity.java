/*
 * A full-screen activity that loads one plain ad when it is created. It uses the Baidu app sid as
 * the ad id and a label that carries the controller's server and user value. The loaded view
 * becomes the page's whole content.
 */
package com.dratarex.anyfarm.baidu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.md.opsm.controller.BaiduAdManagerController;

import adstub.PlainAd;

/** 百度内容视频: the content-video page for BaiduAdManagerController.serverid_userid; closing it ends the page. */
public class CpuVideoActivity extends Activity implements PlainAd.Listener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PlainAd(this, BaiduAdManagerAction.APPSID, "百度内容视频 " + BaiduAdManagerController.serverid_userid).load(this);
    }

    @Override
    public void onLoad(PlainAd ad) {
        setContentView(ad.getView());
    }

    @Override
    public void onError(PlainAd ad, int code, String message) {
        Log.e("DML", "百度内容视频加载失败：" + code + " " + message);
        // Without this the page would stay open with no content.
        finish();
    }

    @Override
    public void onClose(PlainAd ad, boolean finished) {
        finish();
    }
}
