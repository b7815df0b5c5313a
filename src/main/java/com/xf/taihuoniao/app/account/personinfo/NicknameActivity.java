/*
 * Edits the user's nickname: a text watcher copies the field into name on every change, and
 * onBackPressed validates name and submits it through DataParser.modifyNicknameParser before
 * leaving. Replies come to mHandler, which only reports failures.
 */
package com.xf.taihuoniao.app.account.personinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.sytetor.common.StringUtils;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.ModifyNickname;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;

public class NicknameActivity extends BaseActivity{
	private EditText mNewNickname;	//填写新的昵称
	private GlobalTitleLayout title = null;
	private String name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarChange.initWindow(this);
		setContentView(R.layout.activity_nickname);
		initView();
	}
	
	//按返回键时提交用户昵称的修改，昵称不对时留在本页修改
	@Override
	public void onBackPressed() {
		if(name == null){	//没有改昵称，直接返回
			super.onBackPressed();
		}else if(StringUtils.isEmpty(name)){
			Toast.makeText(this, "用户昵称不能为空", Toast.LENGTH_SHORT).show();
		}else{
			// Length is counted in bytes of the default charset, UTF-8 on Android, so "abc" at 3
			// bytes is rejected while two Chinese characters at 6 bytes pass; the allowed range is
			// 4 to 20.
			if (name.getBytes().length < 4 || name.getBytes().length > 20) {
				Toast.makeText(this, "请输入正确的用户昵称", Toast.LENGTH_SHORT).show();
			}else {
				// The screen closes right after sending, without waiting for the reply.
				DataParser.modifyNicknameParser(THNApplication.uuid, mHandler, name);
				super.onBackPressed();
			}
		}
	}

	private void initView() {
		this.title = (GlobalTitleLayout) findViewById(R.id.title_nickname);
		title.setTitle("修改昵称");
		title.setRightSearchButton(false);
		title.setRightShopCartButton(false);
		mNewNickname = (EditText) findViewById(R.id.et_nickname);
		mNewNickname.addTextChangedListener(textWatcher);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
					
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			name = mNewNickname.getText().toString();
		}
	};
	
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 999:
				Toast.makeText(NicknameActivity.this, "网络异常，请重试", Toast.LENGTH_LONG).show();
				break;
			// A success value of "false" shows the server's message; other replies are silent.
			case 17:
				if(msg.obj instanceof ModifyNickname){
					ModifyNickname nickname = (ModifyNickname) msg.obj;
					if("false".equals(nickname.getSuccess())){
						Toast.makeText(NicknameActivity.this, nickname.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		};
	};
	
	
	
	
}
