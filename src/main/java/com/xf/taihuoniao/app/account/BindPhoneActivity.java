package com.xf.taihuoniao.app.account;

import android.os.Bundle;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_bind_phone);
		title.setTitle("绑定手机号");
	}
}
