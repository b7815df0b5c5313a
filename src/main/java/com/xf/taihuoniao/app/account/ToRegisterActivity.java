/*
 * Registration screen. Both buttons first require a phone number. One button then requests a
 * verification code, and the other sends phone, code and password to register. Both requests go
 * through DataParser with mHandler, which gets the replies by message code: 41 for the code, 42
 * for registration and 999 for a network failure. A registration reply is handed to
 * LoginActivity.loginResult.
 */
package com.xf.taihuoniao.app.account;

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
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.utils.WaittingDialog;

/**
 * 注册：手机号、验证码、密码，注册成功即登录
 */
public class ToRegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to this object, the same
	 * pattern as the login choice screen.
	 */
	public static ToRegisterActivity instance = null;
	private EditText mPhone;
	private EditText mVerifyCode;
	private EditText mPassWord;
	private WaittingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		StatusBarChange.initWindow(this);
		setContentView(R.layout.activity_to_register);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_to_register);
		title.setTitle("注册");
		title.setRightSearchButton(false);
		title.setRightShopCartButton(false);
		mDialog = new WaittingDialog(this);
		mPhone = (EditText) findViewById(R.id.et_phone_register);
		mVerifyCode = (EditText) findViewById(R.id.et_verify_code_register);
		mPassWord = (EditText) findViewById(R.id.et_password_register);
		findViewById(R.id.bt_get_code_register).setOnClickListener(this);
		findViewById(R.id.bt_register).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		// The phone check runs before the switch, so an empty phone blocks both the code request
		// and registration.
		String phone = mPhone.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {
		case R.id.bt_get_code_register:
			DataParser.verifyCodeParser(THNApplication.uuid, mHandler, phone);
			break;
		case R.id.bt_register:
			String verifyCode = mVerifyCode.getText().toString();
			String passWord = mPassWord.getText().toString();
			// The code is checked before the password, so when both are empty only the code
			// message is shown.
			if (StringUtils.isEmpty(verifyCode)) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(passWord)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The wait dialog is shown for registration only, not for the code request.
				mDialog.show();
				DataParser.registerParser(THNApplication.uuid, mHandler, phone, verifyCode, passWord);
			}
			break;
		}
	}

	/**
	 * Created on the main thread when the activity is constructed, so replies are handled on that
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so every reply, including codes not handled below,
			// closes the wait dialog.
			mDialog.dismiss();
			switch (msg.what) {
			case 41: //获取验证码
				// The server's message text is shown as it is, whether the code was sent or
				// refused.
				Toast.makeText(ToRegisterActivity.this, ((AccountResult) msg.obj).getMessage(), Toast.LENGTH_SHORT).show();
				break;
			case 42: //注册结果
				LoginActivity.loginResult(ToRegisterActivity.this, (AccountResult) msg.obj);
				break;
			// This code carries no result object, so only the generic host-failure text is shown.
			case 999:
				Toast.makeText(ToRegisterActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
