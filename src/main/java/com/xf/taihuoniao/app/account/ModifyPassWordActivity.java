/*
 * Lets the user change the account password. The old and new passwords are read from two fields,
 * and both must be non-empty. They are then passed with THNApplication.uuid to
 * DataParser.modifyPasswordParser, which reports back through mHandler. The handler shows the
 * server's message and closes the screen only on success.
 */
package com.xf.taihuoniao.app.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sytetor.common.StringUtils;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.ModifyPassWord;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;

/**
 * 修改密码
 */
public class ModifyPassWordActivity extends BaseActivity implements View.OnClickListener{
	private EditText mOldPassWord;
	private EditText mNewPassWord;
	private Button mConfirm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarChange.initWindow(this);
		setContentView(R.layout.activity_modifypassword);
		GlobalTitleLayout mTitleLayout = (GlobalTitleLayout) findViewById(R.id.modify_password_title);
		mTitleLayout.setTitle("修改密码");
		mTitleLayout.setBackButtonVisibility(true);
		mTitleLayout.setRightSearchButton(false);
		mTitleLayout.setRightShopCartButton(false);
		initView();
	}
	private void initView() {
		mConfirm = (Button)findViewById(R.id.bt_confirm_modify);
		mConfirm.setOnClickListener(this);
		mOldPassWord = (EditText)findViewById(R.id.et_old_password);
		mNewPassWord = (EditText)findViewById(R.id.et_new_password);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_confirm_modify:
			String oldPassWord = mOldPassWord.getText().toString();
			String newPassWord = mNewPassWord.getText().toString();
			// The old password is checked first, so if both fields are empty only the old-password
			// toast appears.
			if(!StringUtils.isEmpty(oldPassWord)){
				if(!StringUtils.isEmpty(newPassWord)){
					// The new password is passed before the old one.
					DataParser.modifyPasswordParser(THNApplication.uuid, mHandler, newPassWord, oldPassWord);
				}else{
					Toast.makeText(this, "新密码不能为空", Toast.LENGTH_LONG).show();;
				}
			}else{
				Toast.makeText(this, "原密码不能为空", Toast.LENGTH_LONG).show();;
			}
			break;
		}
	}
	
	/**
	 * Handles what 14 only when obj is a ModifyPassWord, and handles what 999 as a host failure;
	 * other codes and object types are ignored.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// 修改密码结果
			case 14:
				if(msg.obj instanceof ModifyPassWord){
					ModifyPassWord modifyPassWord = (ModifyPassWord)msg.obj;
					if(modifyPassWord.isSuccess()){
						// The toast uses the activity as context and is still shown after finish
						// is called.
						finish();
						Toast.makeText(ModifyPassWordActivity.this, modifyPassWord.getMessage(), Toast.LENGTH_SHORT).show();
						;
					}else{
						Toast.makeText(ModifyPassWordActivity.this, modifyPassWord.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 999:
				Toast.makeText(ModifyPassWordActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
