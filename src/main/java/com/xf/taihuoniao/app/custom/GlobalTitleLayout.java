/*
 * Title bar that inflates its layout, paints itself with the main_red color and looks up back,
 * title, search, cart, cart counter, settings and share views once in the constructor. Back and
 * search get fixed click handlers here. Settings and share get a handler only when a caller passes
 * one. Back, search and cart visibility is driven by boolean setters, and the cart counter takes
 * whatever text it is given.
 */
package com.xf.taihuoniao.app.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.products.ProductSearchActivity;

/**
 * 各界面顶部的标题栏：返回、标题、搜索、购物车（数量）、设置、分享
 */
public class GlobalTitleLayout extends RelativeLayout {
    private View mBack;
    private TextView mTitle;
    private View mSearch;
    private View mShopCart;
    private TextView mShopCartCounter;
    private View mSet;
    private View mShare;

    public GlobalTitleLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_global_title, this, true);
        // The background is set after inflating, on this layout itself rather than on a child.
        setBackgroundResource(R.color.main_red);
        mBack = findViewById(R.id.global_title_back);
        mTitle = (TextView) findViewById(R.id.global_title_text);
        mSearch = findViewById(R.id.global_title_search);
        mShopCart = findViewById(R.id.global_title_shopcart);
        mShopCartCounter = (TextView) findViewById(R.id.global_title_shopcart_counter);
        mSet = findViewById(R.id.global_title_image_set);
        mShare = findViewById(R.id.global_title_share);

        // The construction context is cast to Activity, so the bar must be inflated with an
        // Activity context; any other context makes a back tap throw ClassCastException.
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        mSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens ProductSearchActivity with no extras.
                context.startActivity(new Intent(context, ProductSearchActivity.class));
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setBackButtonVisibility(boolean visible) {
        mBack.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightSearchButton(boolean visible) {
        mSearch.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightShopCartButton(boolean visible) {
        mShopCart.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 显示设置按钮，点击交给listener（view id为R.id.global_title_image_set）
     */
    public void setRightSetButton(OnClickListener listener) {
        // Unlike the boolean setters, this method only ever shows the button, and it wires the
        // listener in the same call.
        mSet.setVisibility(VISIBLE);
        mSet.setOnClickListener(listener);
    }

    public void setRightShareButton(OnClickListener listener) {
        mShare.setVisibility(VISIBLE);
        mShare.setOnClickListener(listener);
    }

    /**
     * The text is shown as given, so callers format the count, for example "3", themselves.
     */
    public void setShopCartCountertext(String count) {
        mShopCartCounter.setText(count);
    }
}
