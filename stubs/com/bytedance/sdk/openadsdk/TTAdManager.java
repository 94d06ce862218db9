// Stand-in for the TT ad SDK's manager: hands out ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** Nothing to ask for here: the stand-in needs no permission. */
    public void requestPermissionIfNecessary(Context context) {
        Log.d("DML", "TTAdManager: no permission needed");
    }
}
