package com.xf.taihuoniao.app.account.set;

import android.os.Bundle;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_about);
		title.setTitle("关于我们");
	}
}
