/*
 * Initializes third-party SDKs each time the app process starts. Ad SDKs come first, then the
 * system-info load, whose callback sets Constants.IS_APPLICATION_FINISH, which OpsFrameworkManager
 * polls. One-key login, OpenInstall and WeChat login follow.
 */
package com.md.opsm;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.donews.b.start.DoNewsAdManagerHolder;
import com.fm.openinstall.OpenInstall;
import com.md.opsm.entity.SystemInfoEntity;
import com.md.opsm.util.Constants;
import com.md.opsm.util.CustomCallback;
import com.dratarex.anyfarm.ad.TTAdManagerHolder;
import com.dratarex.anyfarm.wxapi.WxSDKLogin;
import com.tencent.smtt.sdk.QbSdk;

public class OpsApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		initAdvSDK();
		//初始化app必要信息
		initSystem();
		//初始化一键登录SDK
		OneKeyLoginManager.getInstance().setDebug(true);
		// setDebug is called just before init, so init already runs with debug enabled.
		initShanyanSDK(this.getApplicationContext());
		//初始化OpenInstallSDK
		initOpenInstallSDK(getApplicationContext());
		initWxLoginSDK(getApplicationContext());
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing MultiDex in attachBaseContext makes classes in secondary dex files loadable
		// before onCreate runs the SDK setup.
		MultiDex.install(this);
	}

	public void initAdvSDK(){
		//字节跳动广告SDK初始化
		initTTAdv(this.getApplicationContext());
		//多牛广告SDK初始化
		initDoNews(this.getApplicationContext());
		//腾讯广告SDK初始化
		initGDTAdv(this.getApplicationContext());
	}

	private void initDoNews(Context context) {
		DoNewsAdManagerHolder.init(context,false);
	}

   private void initGDTAdv(Context context) {

   }


	private void initSystem(){
		SystemInfoEntity.init(new CustomCallback() {
			@Override
			public void callback(Object obj) throws Exception {
				// Only this flag marks that system info is ready; until the callback runs,
				// OpsFrameworkManager keeps retrying.
				Constants.IS_APPLICATION_FINISH = true;
			}
		});
	}

	private void initWxLoginSDK(Context context){
		WxSDKLogin.initWx(this);
	}

	/**
	 * 初始化OpenInstallSDK
	 */
	private void initOpenInstallSDK(Context context){
		// Application.onCreate runs in every process of the app, so OpenInstall is initialized
		// only in the main process.
		boolean isMainProcess = OpenInstall.isMainProcess(context);
		if(isMainProcess){
			OpenInstall.init(context); //初始化OpenInstall
		}
	}

	private void initTTAdv(Context context) {
		TTAdManagerHolder.init(context);
	}

	/**
	 * 初始化闪验SDK
	 */
   private void initShanyanSDK(Context context){
	   // The result comes back asynchronously through the listener and is only logged; the app
	   // doesn't wait for it.
	   OneKeyLoginManager.getInstance().init(context,
			   //将在开发者应用认证页面申请到的appkey值赋给该方法
			   "YOUR_SHANYAN_APP_ID",
			   new InitListener() {
				   @Override
				   public void getInitStatus(int code, String result) {
					   Log.d("DML", "初始化： code==" + code + "   result==" + result);
				   }
			   });
   }

   /**
    * The x5 callbacks only log whether the view core finished initializing.
    */
   private void initX5WebView(Context context){
	   QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

		   @Override
		   public void onViewInitFinished(boolean arg0) {
			   // x5內核初始化完成回调接口
			   Log.d("DML"," onViewInitFinished is " + arg0);
		   }

		   @Override
		   public void onCoreInitFinished() {
		   }
	   };
	   //x5内核初始化接口

	   QbSdk.initX5Environment(this.getApplicationContext(), cb);
   }
}
