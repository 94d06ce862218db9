/*
 * Application entry that puts the SDK config in release mode and copies the platform and debug
 * flag into the parent's Constants. It then initialises four helper singletons with the
 * application.
 */
package lant;

import android.util.Log;

import com.md.opsm.OpsApplication;
import com.md.opsm.util.Constants;

import lant.trygame.DuoyouUtil;
import lant.trygame.XiangwanUtil;
import lant.trygame.XianwanUtil;
import lant.trygame.XiquUtil;

public class SdkApplication extends OpsApplication {

    @Override
    public void onCreate() {

        SdkConfig.init(false);
        Log.d("DML", "==SdkApplication== debug: "+SdkConfig.isDebug+", adopen: "+SdkConfig.isAdOpen);

        Constants.PLATFORM = 0;
        Constants.DEBUG_URL = SdkConfig.isDebug;
        // The Constants are written first, so they are already set when the parent's onCreate
        // runs.
        super.onCreate();

        XianwanUtil.self().init(this);
        XiquUtil.self().init(this);
        DuoyouUtil.self().init(this);
        XiangwanUtil.self().init(this);

    }
}
