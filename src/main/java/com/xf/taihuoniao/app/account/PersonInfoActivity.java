/*
 * Shows the signed-in user's avatar, nickname and sex, and opens editors for nickname, sex and
 * password. Loading happens in onResume, not onCreate, so the first display and every return from
 * an editor each send a new DataParser.personInfoParser request with the waiting dialog showing.
 * The reply reaches mHandler as code 16 and is written into the three views; code 999 shows the
 * host-failure toast.
 */
package com.xf.taihuoniao.app.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xf.taihuoniao.app.account.personinfo.NicknameActivity;
import com.xf.taihuoniao.app.account.personinfo.SexActivity;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.PersonInfo;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.ClientDiscoverAPI;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.utils.WaittingDialog;

/**
 * 个人信息：头像、昵称、性别，点击各行去修改，回来时重新读取
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mAvatar;
	private TextView mNickname;
	private TextView mSex;
	private WaittingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarChange.initWindow(this);
		setContentView(R.layout.activity_person_info);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_person_info);
		title.setTitle("个人信息");
		title.setRightSearchButton(false);
		title.setRightShopCartButton(false);
		// Created here because onResume runs right after onCreate and shows the dialog at once.
		mDialog = new WaittingDialog(this);
		mAvatar = (ImageView) findViewById(R.id.image_avatar_person_info);
		mNickname = (TextView) findViewById(R.id.tv_nickname_person_info);
		mSex = (TextView) findViewById(R.id.tv_sex_person_info);
		findViewById(R.id.linear_nickname_person_info).setOnClickListener(this);
		findViewById(R.id.linear_sex_person_info).setOnClickListener(this);
		findViewById(R.id.linear_password_person_info).setOnClickListener(this);
	}

	//每次回到本页（包括修改昵称、性别之后）重新读取个人信息
	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is shown on each resume and closed by mHandler whatever reply comes back.
		mDialog.show();
		DataParser.personInfoParser(THNApplication.uuid, mHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_nickname_person_info:
			startActivity(new Intent(this, NicknameActivity.class));
			break;
		case R.id.linear_sex_person_info:
			startActivity(new Intent(this, SexActivity.class));
			break;
		case R.id.linear_password_person_info:
			startActivity(new Intent(this, ModifyPassWordActivity.class));
			break;
		}
	}

	/**
	 * Runs on the UI thread; the dialog is dismissed first so that it closes on every reply,
	 * including unknown codes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mDialog.dismiss();
			switch (msg.what) {
			case 16: //个人信息
				PersonInfo personInfo = (PersonInfo) msg.obj;
				// The medium-size avatar URL is loaded into mAvatar through
				// ClientDiscoverAPI.iconImageRelation.
				ClientDiscoverAPI.iconImageRelation(mAvatar, personInfo.getMedium_avatar_url(), "avatar");
				mNickname.setText(personInfo.getNickname());
				//性别：1男，2女，0保密
				if ("1".equals(personInfo.getSex())) {
					mSex.setText("男");
				} else if ("2".equals(personInfo.getSex())) {
					mSex.setText("女");
				} else {
					// Reached for "0", for null and for any unexpected value. Calling equals on
					// the literal keeps a null sex from throwing.
					mSex.setText("保密");
				}
				break;
			case 999:
				Toast.makeText(PersonInfoActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
