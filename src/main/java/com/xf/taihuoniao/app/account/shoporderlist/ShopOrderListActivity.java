package com.xf.taihuoniao.app.account.shoporderlist;

import android.os.Bundle;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 我的订单
 */
public class ShopOrderListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_order_list);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_shop_order_list);
		title.setTitle("我的订单");
	}
}
