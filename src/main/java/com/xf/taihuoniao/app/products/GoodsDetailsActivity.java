package com.xf.taihuoniao.app.products;

import android.os.Bundle;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 商品详情
 */
public class GoodsDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_goods_details);
        title.setTitle("商品详情");
    }
}
