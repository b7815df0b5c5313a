package com.xf.taihuoniao.app.account.set;

import android.os.Bundle;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_feedback);
		title.setTitle("意见反馈");
	}
}
