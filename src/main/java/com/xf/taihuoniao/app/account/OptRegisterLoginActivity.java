/*
 * Shows the login-or-register choice, and each button starts the matching screen. While alive, the
 * activity keeps itself in a static field.
 */
package com.xf.taihuoniao.app.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.tools.StatusBarChange;

/**
 * 注册登录：登录（第三方或手机号）或注册，登录成功后由登录页关闭
 */
public class OptRegisterLoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
	 * is alive.
	 */
	public static OptRegisterLoginActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		StatusBarChange.initWindow(this);
		setContentView(R.layout.activity_opt_register_login);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_opt_register_login);
		title.setTitle("注册登录");
		title.setRightSearchButton(false);
		title.setRightShopCartButton(false);
		findViewById(R.id.bt_login_opt).setOnClickListener(this);
		findViewById(R.id.bt_register_opt).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only if it still refers to this object. A second instance created
		// before the first is destroyed therefore keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two buttons fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.bt_login_opt:
			startActivity(new Intent(this, ToLoginActivity.class));
			break;
		case R.id.bt_register_opt:
			startActivity(new Intent(this, ToRegisterActivity.class));
			break;
		}
	}
}
