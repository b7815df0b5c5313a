/*
 * On KitKat and later, makes the status bar translucent and paints a tint view behind it in
 * main_red through SystemBarTintManager. On older versions it does nothing.
 */
package com.xf.taihuoniao.app.tools;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 状态栏变色（与首页相同的红色）
 */
public class StatusBarChange {

    public static void initWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flag is added before the tint manager is built, because the manager reads the
            // window's translucent flags when it is constructed.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintColor(activity.getResources().getColor(R.color.main_red));
            tintManager.setStatusBarTintEnabled(true);
        }
    }
}
