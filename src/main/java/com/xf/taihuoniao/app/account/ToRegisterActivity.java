package com.xf.taihuoniao.app.account;

import android.os.Bundle;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 注册
 */
public class ToRegisterActivity extends BaseActivity {
	public static ToRegisterActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_to_register);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_to_register);
		title.setTitle("注册");
	}
}
