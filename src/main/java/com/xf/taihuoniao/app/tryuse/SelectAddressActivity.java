package com.xf.taihuoniao.app.tryuse;

import android.os.Bundle;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 选择收货地址
 */
public class SelectAddressActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_select_address);
        title.setTitle("选择收货地址");
    }
}
