/*
 * Phone-number login, plus the finishing step shared by several account screens. The login button
 * checks both fields, shows a waiting dialog and starts DataParser.loginParser; the reply reaches
 * mHandler as code 40. mHandler passes it to the static loginResult, which BindPhoneActivity also
 * calls. loginResult reads the global THNApplication.which_activity to decide where the user goes
 * next, sets the global login flag, and finishes the other login-related screens through their
 * static instance fields.
 */
package com.xf.taihuoniao.app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sytetor.common.StringUtils;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.AccountResult;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mainn.THNMainActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.utils.WaittingDialog;

/**
 * 手机号登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mPhone;
	private EditText mPassWord;
	private WaittingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarChange.initWindow(this);
		setContentView(R.layout.activity_login);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_login);
		title.setTitle("登录");
		title.setRightSearchButton(false);
		title.setRightShopCartButton(false);
		mDialog = new WaittingDialog(this);
		mPhone = (EditText) findViewById(R.id.et_phone_login);
		mPassWord = (EditText) findViewById(R.id.et_password_login);
		findViewById(R.id.bt_login).setOnClickListener(this);
		//忘记密码
		findViewById(R.id.tv_forget_password_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			String phone = mPhone.getText().toString();
			String passWord = mPassWord.getText().toString();
			// A blank or whitespace-only phone is rejected before the password is checked, so only
			// one toast appears per tap.
			if (StringUtils.isEmpty(phone)) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(passWord)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				mDialog.show();
				DataParser.loginParser(THNApplication.uuid, mHandler, phone, passWord);
			}
			break;
		case R.id.tv_forget_password_login:
			// Forgot-password opens over this screen without finishing it, so pressing Back
			// returns to login.
			startActivity(new Intent(this, ToFindPassWordActivity.class));
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch so that the dialog also closes for codes this handler
			// ignores.
			mDialog.dismiss();
			switch (msg.what) {
			case 40: //登录结果
				loginResult(LoginActivity.this, (AccountResult) msg.obj);
				break;
			case 999:
				Toast.makeText(LoginActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 登录、注册、绑定手机的结果：失败时提示服务器的消息，成功时同第三方登录（ToLoginActivity）：
	 * 标记已登录，按 which_activity 通知详情页或从标签页重新打开主页，关掉各个登录页
	 */
	static void loginResult(Activity activity, AccountResult result) {
		// On failure the login flag stays unchanged and the calling screen stays open, so the user
		// can correct the input and retry.
		if (!result.isSuccess()) {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		// For 68, 72, 74 and 75 the login screens are simply finished, which reveals whatever
		// screen lies below them. For 70, 73 and 79 a broadcast is sent first so that a listening
		// detail page is notified. Any other value restarts the main activity.
		switch (THNApplication.which_activity) {
		case 68:
		case 72:
		case 74:
		case 75:
			break;
		case 70:
			activity.sendBroadcast(new Intent("com.taihuoniao.app.topicdetails"));
			break;
		case 73:
			activity.sendBroadcast(new Intent("com.taihuoniao.app.trydetails"));
			break;
		case 79:
			activity.sendBroadcast(new Intent("com.taihuoniao.app.goodsdetails"));
			break;
		default:
			// An existing main instance is finished before the fresh one is started.
			if (THNMainActivity.instance != null) {
				THNMainActivity.instance.finish();
			}
			activity.startActivity(new Intent(activity, THNMainActivity.class));
			break;
		}
		// Reached only on success, after the navigation step, and recorded in the shared
		// login-info object.
		THNApplication.getIsLoginInfo().setIs_login("1");
		// Each static instance is checked for null because that screen may not be open. Finishing
		// all of them closes the whole login flow, and the calling activity closes last.
		if (OptRegisterLoginActivity.instance != null) {
			OptRegisterLoginActivity.instance.finish();
		}
		if (ToRegisterActivity.instance != null) {
			ToRegisterActivity.instance.finish();
		}
		if (ToLoginActivity.instance != null) {
			ToLoginActivity.instance.finish();
		}
		activity.finish();
	}
}
