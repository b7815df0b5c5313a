/*
 * Settings screen that shows the app cache size, clears the cache, opens the feedback and about
 * screens, shares a link and logs the user out. The cache size is measured again on every onResume
 * and after each clear. Logout is asynchronous: onClick shows mDialog and hands mHandler to
 * DataParser.exitLoginParser, and the reply comes back as a Message. On success the handler marks
 * the session logged out, finishes the running THNMainActivity, starts a fresh one and closes this
 * screen.
 */
package com.xf.taihuoniao.app.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xf.taihuoniao.app.account.set.AboutActivity;
import com.xf.taihuoniao.app.account.set.FeedbackActivity;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.ExitLogin;
import com.xf.taihuoniao.app.custom.CustomSetItem;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mainn.THNMainActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.products.Share;
import com.xf.taihuoniao.app.tools.DataCleanManager;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.utils.WaittingDialog;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    private CustomSetItem mAbout;//关于
    private LinearLayout mClearCache;//清除缓存
    private TextView mCacheSize;//缓存大小
    private CustomSetItem mFeedback;//意见反馈
    private TextView mExit;//退出登录

    /**
     * Created in initView and shared by onClick, which shows it, and mHandler, which dismisses it.
     */
    private WaittingDialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //状态栏变色
        StatusBarChange.initWindow(this);

        // The inflated root is kept in the view field because Share.showShareWindow needs it when
        // the share item is tapped.
        view = View.inflate(this, R.layout.activity_set, null);
        setContentView(view);

        // Must run after setContentView, since initView looks up every control with findViewById.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //加载缓存大小
        String cacheSize = "";
        // If measuring fails, the label is set to the empty string and the exception is only
        // logged.
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(SetActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCacheSize.setText(("" + cacheSize).trim());//缓存数据
    }

    /**
     * 实例化控件，设置监听器
     */
    private void initView() {
        //标题
        GlobalTitleLayout mTitle = (GlobalTitleLayout) findViewById(R.id.set_title);
        mTitle.setTitle("设置");
        mTitle.setBackButtonVisibility(true);
        mTitle.setRightSearchButton(false);
        mTitle.setRightShopCartButton(false);

        mDialog = new WaittingDialog(this);
        mExit = (TextView) findViewById(R.id.set_exit);
        mExit.setOnClickListener(this);

        //显示缓存大小的控件
        mCacheSize = (TextView) findViewById(R.id.tv_set_show_size);
        mCacheSize.setOnClickListener(this);

        //清除缓存按钮布局
        mClearCache = (LinearLayout) findViewById(R.id.linear_set_clear);
        mClearCache.setOnClickListener(this);

        //关于
        mAbout = (CustomSetItem) findViewById(R.id.set_about);
        mAbout.setOnClickListener(this);

        //意见反馈
        mFeedback = (CustomSetItem) findViewById(R.id.set_feedback);
        mFeedback.setOnClickListener(this);

        //分享
        findViewById(R.id.set_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The clear-cache row and the size label both clear the cache, so a tap on either
            // gives the same result.
            case R.id.linear_set_clear://清除缓存的按钮
                clearCache();
                break;
            case R.id.tv_set_show_size://清除缓存的控件
                clearCache();
                break;
            case R.id.set_feedback://意见反馈跳转
                Intent intentFeedback = new Intent(this, FeedbackActivity.class);
                startActivity(intentFeedback);
                break;
            case R.id.set_about://关于
                Intent intentAbout = new Intent(this, AboutActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.set_share:
                Share.showShareWindow(this, view, "示例App", "示例App", null, "http://m.shop.example/guide/about", false);
                break;
            case R.id.set_exit://退出登录
                // show() is skipped while the dialog is already visible, but each tap still sends
                // another logout request.
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
                // The result arrives later in mHandler as what 15, or as 999 on a network failure.
                DataParser.exitLoginParser(THNApplication.uuid, mHandler);
                break;
        }
    }

    /**
     * 清除缓存并显示清除后的缓存大小
     */
    private void clearCache() {

        // "0M" is shown only if clearAllCache throws. Otherwise its return value is replaced by a
        // fresh measurement, so the label shows the size actually left.
        String cacheSize = "0M";

        try {
            cacheSize = DataCleanManager.clearAllCache(SetActivity.this);
            cacheSize = DataCleanManager.getTotalCacheSize(SetActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCacheSize.setText(cacheSize);
    }

    private View view = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so it can touch views and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 15://退出登录结果
                    // Payloads of any other type are ignored, and the dialog is left as it is.
                    if (msg.obj instanceof ExitLogin) {
                        ExitLogin exitLogin = (ExitLogin) msg.obj;
                        // The server reports success as the string "true"; any other value,
                        // including null, goes to the failure branch.
                        if ("true".equals(exitLogin.getSuccess())) {

                            // The login flag is cleared before the new THNMainActivity starts, so
                            // the restarted main screen sees the logged-out state; the old
                            // instance is finished first so only one remains.
                            THNApplication.getIsLoginInfo().setIs_login("0");
                            THNMainActivity.instance.finish();
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            Toast.makeText(SetActivity.this, "已退出", Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(SetActivity.this, THNMainActivity.class);
                            SetActivity.this.startActivity(intent);
                            SetActivity.this.finish();
                        } else {
                            mDialog.dismiss();
                            Toast.makeText(SetActivity.this, "退出失败，请重试", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                // Network failure: the dialog is dismissed and the host_failure message is shown.
                case 999://网络异常
                    mDialog.dismiss();
                    Toast.makeText(SetActivity.this, R.string.host_failure, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
