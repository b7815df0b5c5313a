package com.xf.taihuoniao.app.account;

import android.os.Bundle;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_person_info);
		title.setTitle("个人信息");
	}
}
