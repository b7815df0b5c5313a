/*
 * Lazily created singleton that answers connectivity questions from the active network of
 * ConnectivityManager. init must run before isAvailable or getNetworkType, since both read the
 * stored context. init stores the application context, not the one passed in.
 */
package com.xf.taihuoniao.app.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class ToolNetwork {
    private static ToolNetwork instance;
    private Context context;

    public static ToolNetwork getInstance() {
        if (instance == null) {
            instance = new ToolNetwork();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /**
     * 网络是否可用
     */
    public boolean isAvailable() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * 网络类型：WIFI或移动网络，没有网络时为"无网络"
     */
    public String getNetworkType() {
        NetworkInfo info = getNetworkInfo();
        // Only null is checked here. A network that is present but not available still reports a
        // type, while isAvailable returns false for it.
        if (info == null) {
            return "无网络";
        }
        // Every type other than Wi-Fi, Ethernet included, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "移动网络";
    }
}
