/*
 * Shows the details of one trial-use campaign and routes the user to apply for it. onCreate builds
 * the views, reads the "id" extra, registers a broadcast receiver and asks DataParser for the
 * details. DataParser replies through mHandler: what 84 carries a TryLeftListView that fills the
 * banner, texts, stage line, apply button and web content, and what 999 shows a host-failure
 * toast. The apply button, the share button and the receiver all read the loaded netListView or
 * trigger a fresh request. onDestroy cancels the "tryDetails" request, stops the countdown and
 * unregisters the receiver.
 */
package com.xf.taihuoniao.app.tryuse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xf.taihuoniao.app.account.OptRegisterLoginActivity;
import com.xf.taihuoniao.app.adapters.TryDetailsViewPagerAdapter;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.TryLeftListView;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.products.Share;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.utils.TimerUtils;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @包名: com.xf.taihuoniao.app.tryuse
 * @类名: TryDetailsActivity
 * @项目名称: TaiHuoNiao
 * @描述: 试用申请详情
 */
public class TryDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Wraps viewpagerList, so the handler edits that list and then calls notifyDataSetChanged to
     * redraw the pager.
     */
    private TryDetailsViewPagerAdapter viewpagerAdapter;
    private ViewPager viewPager;
    // viewpager数据源
    private List<ImageView> viewpagerList;
    private TextView proTitleTv, priceTv, kindTv, trycount, applycount;
    private WebView webView;
    private TextView timeTv;
    /**
     * Shown only in the stage 1 branch of the handler; every other handled stage sets it to GONE.
     */
    private Button applyBtn;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    // 试用详情传过来的id
    private String target_id;
    // 是否申请判断
    private int applied;
    // 申请截止倒计时
    private TimerUtils timer;
    // 网络请求试用详情-返回的试用详情对象
    private TryLeftListView netListView;

    // 自定义actionbar
    private GlobalTitleLayout titleLayout;

    // 提示框
    private WaittingDialog dialog;

    // 分享弹窗的父视图
    private View activity_view;

    // 处理试用详情网络返回结果
    private Handler mHandler = new Handler() {
        // Runs on the thread that created the handler, so the view updates below happen where the
        // activity's views were built.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success: msg.obj is the parsed TryLeftListView, kept in netListView for the
                // click and share handlers.
                case 84:
                    netListView = (TryLeftListView) msg.obj;
                    //
                    ImageView img = new ImageView(TryDetailsActivity.this);
                    // The banner fills the whole pager page and is stretched with FIT_XY, ignoring
                    // its aspect ratio.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    img.setLayoutParams(params);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageLoader.displayImage(netListView.getBanner_url(),
                            img, options);
                    //
                    viewpagerList.clear();
                    viewpagerList.add(img);
                    viewpagerAdapter.notifyDataSetChanged();
                    //
                    proTitleTv.setText(netListView.getTitle());
                    priceTv.setText(netListView.getPrice());
                    // The kind string is parsed as an int; values other than 1, 2 or 3 leave the
                    // kind text unchanged.
                    switch (Integer.parseInt(netListView.getKind())) {
                        case 1:
                            kindTv.setText(R.string.try_kind_one);
                            break;

                        case 2:
                            kindTv.setText(R.string.try_kind_two);
                            break;

                        case 3:
                            kindTv.setText(R.string.try_kind_three);
                            break;

                        default:
                            break;
                    }
                    //
                    trycount.setText(netListView.getTry_count() + "台");
                    applycount.setText(netListView.getApply_count() + "人申请");
                    //
                    if (timer != null) { // 重新加载详情：停掉上次的倒计时，它也不再改写时间栏
                        timer.cancel(true);
                        timer = null;
                    }
                    // The stage chooses the button and time line: 1 is the open application
                    // period, 0 shows the start time, 2 the list publish time, 3 report collection
                    // and 5 the end. Any other value keeps the earlier button and time text.
                    switch (Integer.parseInt(netListView.getStep_stat())) {
                        case 1:
                            applyBtn.setVisibility(View.VISIBLE);
                            // Only the string "0" counts as not yet applied. Any other value
                            // switches the button to the vote text and shows a fixed grey message
                            // instead of a countdown.
                            if (netListView.getApplied().equals("0")) {
                                applied = 0;
                                applyBtn.setText(R.string.try_details_apply);
                                timeTv.setTextColor(getResources().getColor(R.color.main_red));
                                // A countdown starts only in this branch and writes into timeTv
                                // until end_time. Any earlier countdown was already cancelled
                                // above.
                                timer = new TimerUtils();
                                timer.execute(netListView.getEnd_time(), timeTv);
                            } else {
                                applied = 1;
                                applyBtn.setText(R.string.try_details_vote);
                                timeTv.setText(R.string.try_details_vote_text);
                                timeTv.setTextColor(getResources().getColor(R.color.text_color_grey));
                            }
                            break;

                        case 0:
                            applyBtn.setVisibility(View.GONE);
                            timeTv.setTextColor(getResources().getColor(R.color.main_red));
                            timeTv.setText("活动开始时间:  " + netListView.getStart_time());
                            break;

                        case 2:
                            applyBtn.setVisibility(View.GONE);
                            timeTv.setTextColor(getResources().getColor(R.color.main_red));
                            timeTv.setText("试用名单公布:  " + netListView.getPublish_time());
                            break;

                        case 3:
                            applyBtn.setVisibility(View.GONE);
                            timeTv.setTextColor(getResources().getColor(R.color.main_red));
                            timeTv.setText("试用报告: 正在回收中...");
                            break;

                        case 5:
                            applyBtn.setVisibility(View.GONE);
                            timeTv.setTextColor(getResources().getColor(R.color.main_red));
                            timeTv.setText("活动已结束");
                            break;
                        default:
                            break;
                    }
                    //
                    webView.loadUrl(netListView.getContent_view_url());
                    //
                    dialog.dismiss();
                    break;

                // Failure message. The share button also sends it when the details have not loaded
                // yet.
                case 999:
                    Toast.makeText(TryDetailsActivity.this, R.string.host_failure,
                            Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    // 1. 初始化
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is kept because the share window needs it as its parent view.
        activity_view = View.inflate(this, R.layout.activity_try_details, null);
        setContentView(activity_view);
        initView();

        // Must follow initView, since it uses titleLayout, viewPager, applyBtn and webView, which
        // initView assigns.
        setData();
        // 注册广播
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action reloads the details through the receiver below.
        filter.addAction("com.taihuoniao.app.trydetails");
        registerReceiver(tryDetailsActivityReceiver, filter);
        //
        dialog.show();
        // The dialog shown here is dismissed by the handler on both message 84 and message 999.
        DataParser.parserTryDetails(THNApplication.uuid, target_id, mHandler);
    }

    @Override
    protected void onDestroy() {
        // Cancels the outstanding request tagged "tryDetails", the same tag that cancelNet uses
        // everywhere.
        cancelNet();
        if (timer != null) {
            timer.stopTimer();
            timer = null;
        }
        unregisterReceiver(tryDetailsActivityReceiver);
        super.onDestroy();
    }

    // 3. 设置数据
    private void setData() {
        // Sets a global marker read elsewhere in the app.
        THNApplication.which_activity = 73;

        // Campaign id from the "id" extra. It is sent to the next screens under the "target_id"
        // key.
        target_id = getIntent().getStringExtra("id");
        titleLayout.setTitle("试用申请");
        titleLayout.setRightShopCartButton(false);
        titleLayout.setRightSearchButton(false);
        titleLayout.setRightShareButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing needs the loaded title, description, cover and share URL. Without them
                // the failure toast is shown instead.
                if (netListView != null) {
                    Share.showShareWindow(TryDetailsActivity.this, activity_view,
                            netListView.getTitle(),
                            netListView.getShare_desc(),
                            netListView.getCover_url(),
                            netListView.getShare_view_url(),
                            true
                            );
                } else {
                    mHandler.sendEmptyMessage(999);
                }
            }
        });
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();
        applyBtn.setOnClickListener(this);
        //
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Returning true stops link taps inside the page from navigating anywhere. Pages loaded in
        // code with loadUrl still load normally.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }

    // 2. 初始化控件
    private void initView() {
        StatusBarChange.initWindow(TryDetailsActivity.this);
        titleLayout = (GlobalTitleLayout) findViewById(R.id.activity_try_details_title);

        ScrollView scrollView = (ScrollView) findViewById(R.id.activity_try_details_scrollview);
        viewPager = (ViewPager) findViewById(R.id.activity_try_details_vp);
        viewpagerList = new ArrayList<ImageView>();
        viewpagerAdapter = new TryDetailsViewPagerAdapter(viewpagerList);
        viewPager.setAdapter(viewpagerAdapter);
        proTitleTv = (TextView) findViewById(R.id.activity_try_details_protitle);
        priceTv = (TextView) findViewById(R.id.activity_try_details_price);
        kindTv = (TextView) findViewById(R.id.activity_try_details_kind);
        trycount = (TextView) findViewById(R.id.activity_try_details_trycount);
        applycount = (TextView) findViewById(R.id.activity_try_details_applycount);
        webView = (WebView) findViewById(R.id.activity_try_details_web);
        timeTv = (TextView) findViewById(R.id.activity_try_details_timetv);
        applyBtn = (Button) findViewById(R.id.activity_try_details_applybtn);
        // Shows the default background while loading, for an empty URI and on failure. Images are
        // cached in memory and on disc, and a corner radius of 0 gives square corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_backround)
                .showImageForEmptyUri(R.mipmap.default_backround)
                .showImageOnFail(R.mipmap.default_backround).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();
        imageLoader = ImageLoader.getInstance();
        dialog = new WaittingDialog(this);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 申请按钮
            case R.id.activity_try_details_applybtn:
                // Only the login flag "1" lets the user go further; anything else shows a toast
                // and opens the login screen.
                if ("1".equals(THNApplication.getIsLoginInfo().getIs_login())) {
                    // If the details never arrived, for example after a 999 failure, the tap
                    // retries the load. It cancels any pending request and shows the dialog again.
                    if (netListView == null) {
                        cancelNet();
                        dialog.show();
                        DataParser.parserTryDetails(THNApplication.uuid, target_id, mHandler);
                    } else {
                        // applied is set only in the stage 1 branch, the only stage where the
                        // button is visible. 0 opens the application form and 1 opens the success
                        // screen.
                        if (applied == 0) {
                            Intent intent = new Intent(this, TryApplyActivity.class);
                            intent.putExtra("target_id", target_id);
                            startActivity(intent);
                        } else if (applied == 1) {
                            Intent intent = new Intent(this,
                                    TryApplySucesssActivity.class);
                            intent.putExtra("target_id", target_id);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.no_login, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, OptRegisterLoginActivity.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    // 广播
    private BroadcastReceiver tryDetailsActivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads without showing the dialog. The handler's dismiss call still runs and has no
            // effect on a dialog that is not showing.
            DataParser.parserTryDetails(THNApplication.uuid, target_id, mHandler);
        }
    };

    // 取消网络请求
    private void cancelNet() {
        // Cancels by tag, so every request made with that tag, whether from onCreate, the button
        // or the receiver, is cancelled.
        NetworkManager.getInstance().cancel("tryDetails");
    }
}
