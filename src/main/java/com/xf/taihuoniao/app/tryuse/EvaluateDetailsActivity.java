/*
 * Shows a try-use evaluation topic in a WebView, with love, share and comment actions below it.
 * onCreate builds the views, reads the "_id" extra, registers a broadcast receiver, shows the
 * waiting dialog and asks DataParser for the topic details, which come back to mHandler. Message
 * 71 fills in the counts and love state and loads the page URL, and the page finishing dismisses
 * the dialog. Messages 77 and 78 report unlove and love results and refetch the details on
 * success. onDestroy cancels the tagged requests and unregisters the receiver.
 */
package com.xf.taihuoniao.app.tryuse;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xf.taihuoniao.app.account.OptRegisterLoginActivity;
import com.xf.taihuoniao.app.beans.TryTopicDetailsBean;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.products.Share;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.utils.WaittingDialog;

public class EvaluateDetailsActivity extends Activity implements View.OnClickListener {

    private GlobalTitleLayout titleLayout;
    private WebView webView;
    private LinearLayout loveLinear, shareLinear, commentLinear;
    private WaittingDialog dialog;
    private ImageView loveImg;
    private TextView loveTv, commentsTv;
    /**
     * Chooses which request the love button sends; it stays false until the details report a love
     * state.
     */
    private boolean isLove = false;
    private String id;
    /**
     * Stays null until the first message 71 arrives; the share button checks it to decide between
     * sharing and refetching.
     */
    TryTopicDetailsBean netTopicDetailsBean;
    /**
     * Kept so the share window has a view to anchor to.
     */
    private View activity_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity_view = View.inflate(this, R.layout.activity_web, null);
        setContentView(activity_view);
        initView();
        // Must run after initView because it configures those views, and before the request below
        // because it sets id.
        setData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.taihuoniao.app.topicdetails");
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(tryTopicDetailsReceiver, intentFilter);
        // The dialog is dismissed when the page finishes loading, on a 999 failure, or when a love
        // toggle fails.
        dialog.show();
        DataParser.parserTryTopicDetails(THNApplication.uuid, id, mHandler);
    }

    @Override
    protected void onDestroy() {
        cancelNet();
        unregisterReceiver(tryTopicDetailsReceiver);
        super.onDestroy();
    }

    private void setData() {
        THNApplication.which_activity = 70;
        id = getIntent().getStringExtra("_id");
        titleLayout.setTitle("评测详情");
        titleLayout.setRightShopCartButton(false);
        titleLayout.setRightSearchButton(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links inside the page are not followed
                return true;
            }
        });

        loveLinear.setOnClickListener(this);
        shareLinear.setOnClickListener(this);
        commentLinear.setOnClickListener(this);
    }

    private void initView() {
        StatusBarChange.initWindow(this);
        titleLayout = (GlobalTitleLayout) findViewById(R.id.activity_web_title);
        webView = (WebView) findViewById(R.id.activity_web_webview);
        loveLinear = (LinearLayout) findViewById(R.id.activity_web_lovelinear);
        shareLinear = (LinearLayout) findViewById(R.id.activity_web_sharelinear);
        commentLinear = (LinearLayout) findViewById(R.id.activity_web_commentlinear);
        loveImg = (ImageView) findViewById(R.id.activity_web_loveimg);
        loveTv = (TextView) findViewById(R.id.activity_web_lovetv);
        commentsTv = (TextView) findViewById(R.id.activity_web_commenttv);
        dialog = new WaittingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_web_lovelinear:
                // The literal comes first so a null login flag counts as logged out instead of
                // throwing; a logged-out user gets a toast and the login screen.
                if ("1".equals(THNApplication.getIsLoginInfo().getIs_login())) {
                    dialog.show();
                    // Sends the opposite of the current state; its result arrives as message 77
                    // for cancel or 78 for love.
                    if (isLove) {
                        DataParser.parserCancelLove(THNApplication.uuid, id, "2", mHandler);
                    } else {
                        DataParser.parserLove(THNApplication.uuid, id, "2", mHandler);
                    }
                } else {
                    Toast.makeText(EvaluateDetailsActivity.this, R.string.no_login, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(EvaluateDetailsActivity.this, OptRegisterLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.activity_web_sharelinear:
                // If the details have not arrived yet, no share window opens; the details are
                // fetched again, so the user has to tap once more after they load.
                if (netTopicDetailsBean != null) {
                    Share.showShareWindow(this, activity_view, "", netTopicDetailsBean.getShare_desc(), null, netTopicDetailsBean.getShare_view_url(), true);
                } else {
                    // Cancels any earlier tagged requests first, so that only the new fetch
                    // reports back.
                    cancelNet();
                    dialog.show();
                    DataParser.parserTryTopicDetails(THNApplication.uuid, id, mHandler);
                }
                break;
            case R.id.activity_web_commentlinear:
                // The comments screen gets the same topic id as target_id.
                Intent intent = new Intent(EvaluateDetailsActivity.this, TopicDetailsCommentsActivity.class);
                intent.putExtra("target_id", id);
                startActivity(intent);
                break;
        }
    }

    /**
     * Cancels pending NetworkManager requests under the tags tryTopicDetails, cancelLove and love;
     * called on destroy and before a share-triggered refetch.
     */
    private void cancelNet() {
        NetworkManager.getInstance().cancel("tryTopicDetails");
        NetworkManager.getInstance().cancel("cancelLove");
        NetworkManager.getInstance().cancel("love");
    }

    /**
     * Dispatches DataParser results by msg.what; any code not listed is ignored and leaves the
     * dialog as it is.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 71:
                    netTopicDetailsBean = (TryTopicDetailsBean) msg.obj;
                    loveTv.setText(netTopicDetailsBean.getLove_count());
                    if (netTopicDetailsBean.getIs_love() != null) {
                        // A value of 0 means not loved, and any other number means loved; a null
                        // value leaves the icon and isLove unchanged.
                        if (Integer.parseInt(netTopicDetailsBean.getIs_love()) == 0) {
                            loveImg.setImageResource(R.mipmap.heart_red_3x);
                            isLove = false;
                        } else {
                            loveImg.setImageResource(R.mipmap.heart_y);
                            isLove = true;
                        }
                    }
                    commentsTv.setText(netTopicDetailsBean.getComment_count());
                    // The dialog stays up until onPageFinished for this URL.
                    webView.loadUrl(netTopicDetailsBean.getContent_view_url());
                    break;
                case 77:
                    boolean cancelSuccess = (Boolean) msg.obj;
                    if (cancelSuccess) {
                        isLove = false;
                        // isLove is set at once, then the refetch reloads the counts, the icon and
                        // isLove through message 71, which also reloads the page and dismisses the
                        // dialog.
                        DataParser.parserTryTopicDetails(THNApplication.uuid, id, mHandler);
                    } else {
                        dialog.dismiss();
                    }
                    break;
                case 78:
                    boolean loveSuccess = (Boolean) msg.obj;
                    if (loveSuccess) {
                        isLove = true;
                        DataParser.parserTryTopicDetails(THNApplication.uuid, id, mHandler);
                    } else {
                        // On failure isLove keeps its old value and only the dialog is closed.
                        dialog.dismiss();
                    }
                    break;
                // Any request failure closes the dialog and shows the host-failure toast.
                case 999:
                    dialog.dismiss();
                    Toast.makeText(EvaluateDetailsActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        ;
    };

    /**
     * Any broadcast with the action com.taihuoniao.app.topicdetails reloads the details, with the
     * dialog shown until the page finishes.
     */
    private BroadcastReceiver tryTopicDetailsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            dialog.show();
            DataParser.parserTryTopicDetails(THNApplication.uuid, id, mHandler);
        }
    };
}
