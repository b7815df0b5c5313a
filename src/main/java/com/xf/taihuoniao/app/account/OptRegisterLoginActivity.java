package com.xf.taihuoniao.app.account;

import android.os.Bundle;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 注册登录
 */
public class OptRegisterLoginActivity extends BaseActivity {
	public static OptRegisterLoginActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_opt_register_login);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_opt_register_login);
		title.setTitle("注册登录");
	}
}
