/*
 * Shows a bottom popup with WeChat, Sina Weibo and QQ buttons plus a cancel button, and on a tap
 * shares a title, text, link and optional image to that platform through ShareSDK. showShareWindow
 * builds the popup and routes each platform button to share, which fills the share parameters and
 * reports the outcome with a toast posted to the UI thread.
 */
package com.xf.taihuoniao.app.products;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.xf.taihuoniao.app.mytaihuoniao.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 分享弹窗：微信、新浪微博、QQ
 */
public class Share {

    /**
     * @param parent   弹窗依附的界面视图
     * @param hasImage 是否带上图片
     */
    public static void showShareWindow(final Activity activity, View parent, final String title, final String text,
                                       final String imageUrl, final String url, final boolean hasImage) {
        // ShareSDK is initialised on every call, before share looks up any platform.
        ShareSDK.initSDK(activity);
        View view = View.inflate(activity, R.layout.view_share_window, null);
        // The true flag makes the popup focusable, so it receives key input such as Back while
        // shown.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button dismisses the popup first; the cancel button matches no case below,
                // so dismissing is all it does.
                popupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.view_share_wechat:
                        // When hasImage is false, the image URL passed on is null, so only title,
                        // text and link are set.
                        share(activity, Wechat.NAME, title, text, hasImage ? imageUrl : null, url);
                        break;
                    case R.id.view_share_sina:
                        share(activity, SinaWeibo.NAME, title, text, hasImage ? imageUrl : null, url);
                        break;
                    case R.id.view_share_qq:
                        share(activity, QQ.NAME, title, text, hasImage ? imageUrl : null, url);
                        break;
                }
            }
        };
        view.findViewById(R.id.view_share_wechat).setOnClickListener(listener);
        view.findViewById(R.id.view_share_sina).setOnClickListener(listener);
        view.findViewById(R.id.view_share_qq).setOnClickListener(listener);
        view.findViewById(R.id.view_share_cancel).setOnClickListener(listener);
        // Anchored at the bottom of the parent's window, full width as set above.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private static void share(final Activity activity, String name, String title, String text, String imageUrl, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        // name is one of the three platform NAME constants passed from the popup.
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                showToast(activity, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                showToast(activity, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        platform.share(sp);
    }

    private static void showToast(final Activity activity, final String msg) {
        // Posting to the UI thread lets the toast work whichever thread the listener is called on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
