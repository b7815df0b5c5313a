/*
 * Image pager for trial details that, unlike its parent, makes notifyDataSetChanged rebuild every
 * page.
 */
package com.xf.taihuoniao.app.adapters;

import android.widget.ImageView;

import java.util.List;

public class TryDetailsViewPagerAdapter extends AdvHomeAdapter {

	public TryDetailsViewPagerAdapter(List<ImageView> list) {
		super(list);
	}

	// 每次加载详情都换一张新图，刷新时重建页面
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
