/*
 * Converts dp to pixels by multiplying by the display density and adding 0.5 before truncating.
 * Example: 9 dp at density 1.5 gives (int) 14.0 = 14.
 */
package com.xf.taihuoniao.app.tools;

import android.content.Context;

/**
 * 单位换算
 */
public class ConversionUtil {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
