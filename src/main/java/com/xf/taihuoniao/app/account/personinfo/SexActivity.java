/*
 * Lets the user set gender by tapping one of three radio buttons, each sending code 1 (male), 2
 * (female) or 0 (secret) through ClientDiscoverAPI.modifySexNet. The request callback checks the
 * matching button and closes the screen on success, or shows the host failure toast on failure.
 */
package com.xf.taihuoniao.app.account.personinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.ClientDiscoverAPI;
import com.xf.taihuoniao.app.tools.StatusBarChange;

public class SexActivity extends BaseActivity implements View.OnClickListener{
	private RadioButton mMale;
	private RadioButton mFemale;
	private RadioButton mSecrecy;
	private RadioGroup mRadioGroupSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarChange.initWindow(this);
		setContentView(R.layout.activity_sex);
		initView();
	}
	
	private void initView() {
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_sex);
		title.setTitle("修改性别");
		title.setRightSearchButton(false);
		title.setRightShopCartButton(false);
		mRadioGroupSex = (RadioGroup) findViewById(R.id.radiogroup_sex);
		mRadioGroupSex.setOnClickListener(this);
		//男
		mMale = (RadioButton) findViewById(R.id.tv_male);
		mMale.setOnClickListener(this);
		//女
		mFemale = (RadioButton) findViewById(R.id.tv_female);
		mFemale.setOnClickListener(this);
		//保密
		mSecrecy = (RadioButton) findViewById(R.id.tv_secrecy);
		mSecrecy.setOnClickListener(this);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		};
	};

	/**
	 * These codes match the ones ToLoginActivity derives from third-party gender data.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_male:
			//修改性别为男
			modifySexNet(THNApplication.uuid, "1");
			break;
		case R.id.tv_female:
			//修改性别为女
			modifySexNet(THNApplication.uuid, "2");
			break;
		case R.id.tv_secrecy:
			//修改性别为保密
			modifySexNet(THNApplication.uuid, "0");
			break;
		default:
			break;
		}
	}
	/**
	 * sexNo is final because the anonymous callback reads it; onSuccess never inspects the
	 * response body, so any successful request is treated as saved.
	 */
	private void modifySexNet(String uuid, final String sexNo) {
		ClientDiscoverAPI.modifySexNet(uuid, sexNo, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only the three known codes check a button and finish; any other code leaves the
				// screen open.
				switch (sexNo) {
				case "1":
					mRadioGroupSex.check(R.id.tv_male);
					SexActivity.this.finish();
					break;
				case "2":
					mRadioGroupSex.check(R.id.tv_female);
					SexActivity.this.finish();
					break;
				case "0":
					mRadioGroupSex.check(R.id.tv_secrecy);
					SexActivity.this.finish();
					break;
				default:
					break;
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(SexActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
