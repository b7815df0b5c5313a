package com.xf.taihuoniao.app.account;

import android.os.Bundle;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 退货
 */
public class ReturnGoodsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_goods);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_return_goods);
		title.setTitle("退货");
	}
}
