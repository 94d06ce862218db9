// Stand-in for the TT ad SDK so the project's TT ad code runs: ads load at once, show a placeholder.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTAdSdk {
    private static TTAdManager manager;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, String appId) {
        Log.d("DML", "TTAdSdk.init " + appId);
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    /** The plain placeholder every TT ad shows: a solid block with a word on it, sized in dp (0 fills). */
    static View placeholder(Context context, String word, float wdp, float hdp) {
        TextView v = new TextView(context);
        v.setText(word);
        v.setTextColor(Color.WHITE);
        v.setTextSize(18);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF3F7FBF);
        float d = context.getResources().getDisplayMetrics().density;
        v.setLayoutParams(new ViewGroup.LayoutParams(wdp > 0 ? (int) (wdp * d) : -1, hdp > 0 ? (int) (hdp * d) : -1));
        return v;
    }
}
