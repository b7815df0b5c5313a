/*
 * Shows one product, given by the "id" intent extra: its title, price, cover image and a web page
 * of details, plus a cart counter and an add-to-cart button. Requests go through DataParser, and
 * every answer comes back to mHandler by message code: 88 for details, 89 for add to cart, 23 for
 * the cart count and 999 for failure. Adding to the cart needs a login; after logging in, a
 * broadcast triggers a fresh details request. Pending requests under this screen's tags are
 * cancelled when the waiting dialog is cancelled or the screen is destroyed.
 */
package com.xf.taihuoniao.app.products;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xf.taihuoniao.app.account.OptRegisterLoginActivity;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.GoodsDetailsBean;
import com.xf.taihuoniao.app.beans.ShopCartNumber;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.utils.WaittingDialog;

/**
 * 商品详情
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private GlobalTitleLayout titleLayout;
    private ImageView mImg;
    private TextView mTitle;
    private TextView mPrice;
    private WebView mWebView;
    private Button mAddCart;
    private WaittingDialog dialog;
    private DisplayImageOptions options;
    private String id;
    /**
     * Null until code 88 arrives; onClick uses it to decide whether to add to the cart or to load
     * the details first.
     */
    private GoodsDetailsBean goodsDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        initView();
        id = getIntent().getStringExtra("id");
        // 登录成功后 ToLoginActivity 发来的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.taihuoniao.app.goodsdetails");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // screen.
        registerReceiver(goodsDetailsActivityReceiver, filter);
        // Stays up until 88 or 999 dismisses it.
        dialog.show();
        DataParser.goodsDetails(THNApplication.uuid, id, mHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so the count is fetched when the screen first shows and again
        // on every return to it.
        DataParser.shopCartNumberParser(THNApplication.uuid, mHandler);
    }

    @Override
    protected void onDestroy() {
        // Stops requests registered under this screen's tags before the receiver is removed and
        // the screen goes away.
        cancelNet();
        unregisterReceiver(goodsDetailsActivityReceiver);
        super.onDestroy();
    }

    private void initView() {
        StatusBarChange.initWindow(this);
        titleLayout = (GlobalTitleLayout) findViewById(R.id.title_goods_details);
        titleLayout.setTitle("商品详情");
        mImg = (ImageView) findViewById(R.id.activity_goods_details_img);
        mTitle = (TextView) findViewById(R.id.activity_goods_details_title);
        mPrice = (TextView) findViewById(R.id.activity_goods_details_price);
        mWebView = (WebView) findViewById(R.id.activity_goods_details_webview);
        // A plain WebViewClient makes link loads stay inside this WebView instead of opening
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mAddCart = (Button) findViewById(R.id.activity_goods_details_addcart);
        mAddCart.setOnClickListener(this);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_backround)
                .showImageForEmptyUri(R.mipmap.default_backround)
                .showImageOnFail(R.mipmap.default_backround)
                .cacheInMemory(true).cacheOnDisc(true).build();
        dialog = new WaittingDialog(this);
        // Cancelling the waiting dialog, for example with Back, also stops the pending requests.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelNet();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_goods_details_addcart:
                // The user counts as logged in only when is_login is exactly "1"; any other value,
                // including null, counts as logged out.
                if (!"1".equals(THNApplication.getIsLoginInfo().getIs_login())) {
                    Toast.makeText(this, R.string.no_login, Toast.LENGTH_SHORT).show();
                    // 79 identifies this screen to the login flow, both through which_activity and
                    // through the "flag" extra.
                    THNApplication.which_activity = 79;
                    Intent intent = new Intent(this, OptRegisterLoginActivity.class);
                    intent.putExtra("flag", 79);
                    startActivity(intent);
                    return;
                }
                dialog.show();
                // The details are not loaded yet because the first request failed or is still
                // pending, so they are loaded instead of adding; the user taps again afterwards.
                if (goodsDetails == null) {
                    DataParser.goodsDetails(THNApplication.uuid, id, mHandler);
                } else {
                    // 类型1为商品，一件
                    DataParser.addToCartParser(THNApplication.uuid, id, "1", "1", mHandler);
                }
                break;
        }
    }

    private void cancelNet() {
        NetworkManager.getInstance().cancel("goodsDetails");
        NetworkManager.getInstance().cancel("addToCart");
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 88:
                    dialog.dismiss();
                    // msg.obj is not null here, because callBack sends 999 instead of 88 when the
                    // read yields null.
                    goodsDetails = (GoodsDetailsBean) msg.obj;
                    mTitle.setText(goodsDetails.getTitle());
                    mPrice.setText("¥" + goodsDetails.getSale_price());
                    ImageLoader.getInstance().displayImage(goodsDetails.getCover_url(), mImg, options);
                    // A missing or empty content URL hides the WebView.
                    if (goodsDetails.getContent_view_url() != null && goodsDetails.getContent_view_url().length() > 0) {
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.loadUrl(goodsDetails.getContent_view_url());
                    } else {
                        mWebView.setVisibility(View.GONE);
                    }
                    break;
                case 89:
                    dialog.dismiss();
                    Toast.makeText(GoodsDetailsActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    // The count is refreshed after each add so the title counter includes the new
                    // item.
                    DataParser.shopCartNumberParser(THNApplication.uuid, mHandler);
                    break;
                case 23:
                    // Leaves the dialog alone, because the count request runs alongside the
                    // details and add requests.
                    titleLayout.setShopCartCountertext(((ShopCartNumber) msg.obj).getCount() + "");
                    break;
                case 999:
                    // 999 can answer any request of this screen, so the dialog is closed whichever
                    // request was pending.
                    dialog.dismiss();
                    Toast.makeText(GoodsDetailsActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private BroadcastReceiver goodsDetailsActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refetches the details after the login broadcast, without showing the dialog.
            DataParser.goodsDetails(THNApplication.uuid, id, mHandler);
        }
    };
}
