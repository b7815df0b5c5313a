/*
 * Finishes a third-party sign-in by linking it to a phone account or skipping that step. The
 * identity data comes in through the launching Intent. The bind button or the skip button starts
 * an asynchronous DataParser request that replies to mHandler. The handler closes the waiting
 * dialog and passes the result for code 45 or 46 to LoginActivity.loginResult, which completes the
 * login; code 999 shows the host-failure toast.
 */
package com.xf.taihuoniao.app.account;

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
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.utils.WaittingDialog;

/**
 * 第三方登录后绑定手机号（或跳过），成功即登录
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
	private EditText mPhone;
	private EditText mPassWord;
	private WaittingDialog mDialog;
	private String oid;	//第三方的用户id（微信为unionid）
	private String oidForWeChat;	//第三方返回的用户id（微信为openid）
	/**
	 * Token taken from the launching Intent and forwarded unchanged to both the bind and the skip
	 * requests.
	 */
	private String token;
	/**
	 * avatarUrl, nickName and sex are sent only by the skip request; binding sends the phone and
	 * password instead.
	 */
	private String avatarUrl;
	private String nickName;
	private String type;	//1微信，2微博，3QQ
	private String sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarChange.initWindow(this);
		setContentView(R.layout.activity_bind_phone);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_bind_phone);
		title.setTitle("绑定手机号");
		title.setRightSearchButton(false);
		title.setRightShopCartButton(false);
		// getStringExtra returns null for any extra the caller did not put, and these values are
		// passed on without checks.
		Intent intent = getIntent();
		oid = intent.getStringExtra("oid");
		oidForWeChat = intent.getStringExtra("oidForWeChat");
		token = intent.getStringExtra("token");
		avatarUrl = intent.getStringExtra("avatarUrl");
		nickName = intent.getStringExtra("nickName");
		type = intent.getStringExtra("type");
		sex = intent.getStringExtra("sex");
		mDialog = new WaittingDialog(this);
		mPhone = (EditText) findViewById(R.id.et_phone_bind);
		mPassWord = (EditText) findViewById(R.id.et_password_bind);
		findViewById(R.id.bt_bind).setOnClickListener(this);
		findViewById(R.id.bt_skip_bind).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_bind:
			String phone = mPhone.getText().toString();
			String passWord = mPassWord.getText().toString();
			// Validation stops at the first blank field, so each tap shows at most one toast, and
			// nothing is sent until both fields pass; whitespace-only input counts as blank.
			if (StringUtils.isEmpty(phone)) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(passWord)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is shown before the request because mHandler dismisses it on whatever
				// reply arrives.
				mDialog.show();
				DataParser.bindPhoneParser(THNApplication.uuid, mHandler, oidForWeChat, oid, token, phone, passWord, type);
			}
			break;
		case R.id.bt_skip_bind:
			mDialog.show();
			// Skipping needs no input; the third-party nickname, sex and avatar are sent in place
			// of a phone and password.
			DataParser.skipBindParser(THNApplication.uuid, mHandler, oidForWeChat, oid, token, nickName, sex, avatarUrl, type);
			break;
		}
	}

	/**
	 * Bound to the looper of the thread that creates the activity, so replies run on the UI
	 * thread; the dialog is closed before the switch so that unknown codes also close it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mDialog.dismiss();
			switch (msg.what) {
			case 45: //绑定手机号
			case 46: //跳过绑定
				// Bind and skip end exactly like a phone login: on failure the server message is
				// shown, and on success the login screens are closed.
				LoginActivity.loginResult(BindPhoneActivity.this, (AccountResult) msg.obj);
				break;
			case 999:
				Toast.makeText(BindPhoneActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
