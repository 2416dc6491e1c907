/*
 * Converts dp values to pixels by multiplying by display density and rounding, and reports the
 * screen width in pixels.
 */
package com.taltalio.inquiry.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DensityUtil {

    /**
     * dp 转 px，按系统屏幕密度
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        // Same rounding, but it uses the given context's density, which reflects that context's
        // resources.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
