/*
 * Process-wide singleton tied to the game Activity. init stores the activity; on the first call
 * only, it waits for IS_APPLICATION_FINISH, turns on the ad SDKs the server flags enable, and
 * starts OpenInstall with the launch intent. Later init calls only replace the stored activity.
 * The web view methods open one of two web activities with title and url extras.
 */
package com.md.opsm;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.md.opsm.activity.WebViewAcitivty;
import com.md.opsm.activity.WebViewX5Activity;
import com.md.opsm.plus.OpsOpenInstallPlus;
import com.md.opsm.util.Constants;
import com.md.opsm.util.Util;
import com.dratarex.anyfarm.ad.TTAdManagerAction;
import com.dratarex.anyfarm.gdt.GDTAdManagerAction;

public class OpsFrameworkManager {
	private static OpsFrameworkManager manager;
	private Activity gameActivity = null;
	
	/**
	 * Lazily created on first call.
	 */
	public static OpsFrameworkManager getInstance(){
		if(manager == null){
			manager = new OpsFrameworkManager();
		}
		return manager;
	}
	/**
	 * Counts checks of the ready flag. It is above zero after the first init, which turns later
	 * init calls into activity swaps only.
	 */
	int initCount  = 0;
	public void init(Activity activity){
		this.gameActivity = activity;
		if(initCount > 0){
			return;
		}
		initActivity();
		initPlus();
	}
	
	/**
	 * 初始化主Activity
	 */
	private void initActivity(){
		initApplicationFinish();
	}

	/**
	 * Trace: the first check sets the count to 1. While the flag is unset it reposts every 500 ms,
	 * and checking continues while the count is below 6. That makes six checks at 0 to 2.5 s and
	 * the toast at about 3 s.
	 */
	private void initApplicationFinish(){
		initCount++;
		if(Constants.IS_APPLICATION_FINISH){
			//初始化字节跳动SDK
			if(Constants.systemInfoEntity.getTTIsOpen()==1){
				 TTAdManagerAction.init(getGameActivity());
			}
			//初始化广点通SDK
			if(Constants.systemInfoEntity.getGDTIsOpen() == 1){
				GDTAdManagerAction.init(getGameActivity());
			}
    	}else{
			// checks again in 500 ms on the main thread, which is not held meanwhile
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if(initCount < 6){
						initApplicationFinish();
					}else{
						Util.runOnUIToast("服务器请求数据失败，请确定是否已打开网络！");
					}
				}
			}, 500);
		}
	}
	
	public Activity getGameActivity(){
		return this.gameActivity;
	}
	
	public void onNewIntent(){
		// Activity.getIntent returns the launch intent unless the activity called setIntent with
		// the new one first.
		OpsOpenInstallPlus.getInstance().wakeUp(this.gameActivity.getIntent());
	}
	
	public void onDestroy(){
		OpsOpenInstallPlus.getInstance().destroy();
	}
	
	private void initPlus(){
		OpsOpenInstallPlus.getInstance().init(this.gameActivity.getIntent());
	}

	/**
	 * Needs init to have stored an activity first. This opens the x5 web view; openWebViewDefault
	 * opens the standard one with the same extras.
	 */
	public void openWebView(String title,String url){
		Intent intent = new Intent(gameActivity, WebViewX5Activity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		gameActivity.startActivity(intent);
	}

	public void openWebViewDefault(String title,String url){
		Intent intent = new Intent(gameActivity, WebViewAcitivty.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		gameActivity.startActivity(intent);
	}
}
