/*
 * Borderless waiting dialog: no title bar, view_waitting_dialog as its content, and a transparent
 * window background so only that layout shows.
 */
package com.xf.taihuoniao.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 加载中的等待框
 */
public class WaittingDialog extends Dialog {

    public WaittingDialog(Context context) {
        super(context);
        // Must come before setContentView; Android throws if a feature is requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_waitting_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
