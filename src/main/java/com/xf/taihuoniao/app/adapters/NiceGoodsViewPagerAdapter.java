/*
 * Supplies one NiceGoodsDetailsFragment for each category in list and remembers which fragment the
 * pager currently shows.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.xf.taihuoniao.app.beans.NiceGoodsListView;
import com.xf.taihuoniao.app.nicegoods.NiceGoodsDetailsFragment;

import java.util.List;

public class NiceGoodsViewPagerAdapter extends FragmentPagerAdapter {
	private List<NiceGoodsListView> list;
	private Context context;
	private NiceGoodsDetailsFragment currentFragment;

	public NiceGoodsViewPagerAdapter(FragmentManager fm,
			List<NiceGoodsListView> list, Context context) {
		super(fm);
		this.list = list;
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position; the
		// new page receives its index together with the whole category list.
		return NiceGoodsDetailsFragment.newInstance(position, list, context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// Updated whenever the pager calls setPrimaryItem, so getCurrentFragment returns null
		// until the first such call.
		currentFragment = (NiceGoodsDetailsFragment) object;
	}

	/** 当前显示的分类 */
	public NiceGoodsDetailsFragment getCurrentFragment() {
		return currentFragment;
	}
}
