/*
 * Reads a context's display metrics and converts screen sizes from pixels to dp.
 */
package com.dratarex.anyfarm.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes for the ad views; dp values are pixels over density. */
public class UIUtils {

    public static DisplayMetrics getScreenMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float getScale(Context context) {
        return getScreenMetrics(context).density;
    }

    public static float getScreenWidthDp(Context context) {
        // E.g. 720 px at density 2 gives 360 dp.
        return getScreenMetrics(context).widthPixels / getScale(context);
    }

    /**
     * Returns dp, the same way the width method does.
     */
    public static float getHeight(Context context) {
        return getScreenMetrics(context).heightPixels / getScale(context);
    }
}
