// Stand-in for the DoNews ad SDK: init keeps the debug flag; its ads are the plain ad stand-in (adstub.PlainAd).
package com.donews.b.start;

import android.content.Context;
import android.util.Log;

import adstub.PlainAd;

public class DoNewsAdManagerHolder {
    private static boolean debug;

    public static void init(Context context, boolean isDebug) {
        debug = isDebug;
        Log.d("DoNews", "init " + context.getPackageName() + " debug=" + isDebug);
    }

    public static PlainAd newAd(Context context, String codeId) {
        return new PlainAd(context, codeId, debug ? "DoNews (debug)" : "DoNews");
    }
}
