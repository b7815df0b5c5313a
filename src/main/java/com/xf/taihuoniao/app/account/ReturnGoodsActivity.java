/*
 * Reuses ShopOrderListActivity for refund orders: getStatus supplies status "5" to the parent's
 * order query, and onCreate retitles the page after super.onCreate has set up title.
 */
package com.xf.taihuoniao.app.account;

import android.os.Bundle;

import com.xf.taihuoniao.app.account.shoporderlist.ShopOrderListActivity;

/**
 * 退货：退款状态的订单，列法同我的订单
 */
public class ReturnGoodsActivity extends ShopOrderListActivity {
	/** 订单列表的退款状态 */
	public static final String REFUND_STATUS = "5";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setTitle("退货");
	}

	@Override
	protected String getStatus() {
		return REFUND_STATUS;
	}
}
