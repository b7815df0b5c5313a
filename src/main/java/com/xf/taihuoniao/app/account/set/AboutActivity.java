/*
 * Shows the app's label and version name, both read from the package manager entry for this app's
 * own package.
 */
package com.xf.taihuoniao.app.account.set;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.tools.StatusBarChange;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarChange.initWindow(this);
		setContentView(R.layout.activity_about);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_about);
		title.setTitle("关于");
		title.setRightSearchButton(false);
		title.setRightShopCartButton(false);
		// If the lookup throws NameNotFoundException, both views keep whatever text the layout
		// gives them and only the stack trace is printed.
		try {
			PackageManager pm = getPackageManager();
			// Flags value 0 requests only the basic package data, which already includes
			// applicationInfo and versionName.
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			((TextView) findViewById(R.id.tv_app_name_about)).setText(info.applicationInfo.loadLabel(pm));
			((TextView) findViewById(R.id.tv_version_about)).setText("版本 " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
