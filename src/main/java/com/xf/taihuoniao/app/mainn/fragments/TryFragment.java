/*
 * Builds the trial tab screen: a title bar showing the shopping-cart count, two text tabs with red
 * underline bars, and a ViewPager with a trial-list page and an evaluation page. onCreateView must
 * call initView before initViewPager, because the page-change listener calls setCurrentTab, which
 * reads arrTextView and the red-line views. Tapping a tab only moves the pager; the pager's
 * onPageSelected callback then restyles the tabs, so swipes and taps share one styling path. On
 * each resume the cart count is requested, and it arrives later on mHandler, which writes it into
 * the title.
 */
package com.xf.taihuoniao.app.mainn.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xf.taihuoniao.app.adapters.TryViewPagerAdapter;
import com.xf.taihuoniao.app.base.BaseFragment;
import com.xf.taihuoniao.app.beans.ShopCartNumber;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mainn.fragments.tryy.EvaluationListViewFragment;
import com.xf.taihuoniao.app.mainn.fragments.tryy.TryListViewFragment;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;

import java.util.ArrayList;
import java.util.List;

public class TryFragment extends BaseFragment implements View.OnClickListener{

	private View view = null;
	private GlobalTitleLayout title;
	private LinearLayout linear_container_try;
	private TextView tv_tryuse,tv_test;
	/**
	 * The two tabs indexed by pager position (0 is tv_tryuse, 1 is tv_test); setCurrentTab and
	 * chooseItem index it directly, so it must have one entry per pager page.
	 */
	private TextView[] arrTextView = null;
	private TextView tryuse_redline,test_redline;
	
	private ViewPager viewPager_try = null;
	/**
	 * Pager pages in tab order; the same list object is cleared and refilled each time the view is
	 * built.
	 */
	private List<Fragment> fragmentsListTry = new ArrayList<Fragment>();
	private TryListViewFragment tryListViewFragment = null;
	private EvaluationListViewFragment evaluationListViewFragment = null;
	private FragmentTransaction transaction = null;
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The request is asynchronous and its reply goes to mHandler, so the title is updated some
		// time after this returns, not here.
		DataParser.shopCartNumberParser(THNApplication.uuid, mHandler);
	}
	
	/**
	 * Handler() binds to the creating thread's looper, so replies are handled on the UI thread.
	 * For message 23, the instanceof check also rejects a null obj, so a missing result leaves the
	 * title unchanged.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 23:
				if(msg.obj != null && msg.obj instanceof ShopCartNumber){
					ShopCartNumber  numberCart = (ShopCartNumber) msg.obj;
					// The int count is turned into text by concatenation, e.g. 3 becomes "3".
					title.setShopCartCountertext(numberCart.getCount()+"");
				}
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_try, container, false);
		// Both globals are set on every view creation, so they hold this screen's value again
		// after the view is rebuilt.
		THNApplication.which_activity = 28;//标记购物车从哪里支付
		THNApplication.forPaywayToMain = 28;
		title = (GlobalTitleLayout) view.findViewById(R.id.try_main_title);
		title.setTitle("试用");
		title.setBackButtonVisibility(false);
		initView();
		initViewPager();
		return view;
	}
	
	private void initViewPager() {
		viewPager_try =  (ViewPager) view.findViewById(R.id.viewPager_try);
		fragmentsListTry.clear();//视图重建时不重复加页
		tryListViewFragment = new TryListViewFragment();//试用列表
		fragmentsListTry.add(tryListViewFragment);
		evaluationListViewFragment = new EvaluationListViewFragment();//评测
		fragmentsListTry.add(evaluationListViewFragment);
		// The child fragment manager nests both pages inside this fragment, so their lifecycle
		// follows this fragment's.
		viewPager_try.setAdapter(new TryViewPagerAdapter(getChildFragmentManager(), fragmentsListTry));
		// Only onPageSelected acts; it fires both for swipes and for setCurrentItem calls made
		// from onClick.
		viewPager_try.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentTab(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
	}


	/**
	 * Re-enables both tabs, then disables the selected one so it ignores further taps, colours it
	 * red and shows its red line. For example, position 1 disables tv_test and makes it red, makes
	 * tv_tryuse black, shows test_redline and hides tryuse_redline; any position other than 0 is
	 * styled as the second tab.
	 */
	private void setCurrentTab(int position) {
		for(int i=0; i<arrTextView.length; i++){
			arrTextView[i].setEnabled(true);
		}
		if (position == 0) {
			arrTextView[position].setEnabled(false);
			arrTextView[position].setTextColor(Color.RED);
			arrTextView[1].setTextColor(Color.BLACK);
			
			tryuse_redline.setVisibility(View.VISIBLE);
			test_redline.setVisibility(View.GONE);
		} else {
			arrTextView[position].setEnabled(false);
			arrTextView[position].setTextColor(Color.RED);
			arrTextView[0].setTextColor(Color.BLACK);
			
			tryuse_redline.setVisibility(View.GONE);
			test_redline.setVisibility(View.VISIBLE);
		}
	}


	private void initView() {
		linear_container_try = (LinearLayout) view.findViewById(R.id.linear_container_try);
		tv_tryuse = (TextView) view.findViewById(R.id.tv_tryuse);
		tv_test = (TextView) view.findViewById(R.id.tv_test);
		
		tv_tryuse.setOnClickListener(this);
		tv_test.setOnClickListener(this);
		
		tryuse_redline = (TextView) view.findViewById(R.id.tryuse_redline);
		test_redline = (TextView) view.findViewById(R.id.test_redline);
		
		arrTextView = new TextView[2];
		arrTextView[0] = tv_tryuse;
		arrTextView[1] = tv_test;
		// Page 0 is styled by hand here because onPageSelected does not fire for the pager's first
		// page.
		tv_tryuse.setEnabled(false);
		tv_tryuse.setTextColor(Color.RED);
		tryuse_redline.setVisibility(View.VISIBLE);
		
		test_redline.setVisibility(View.GONE);
		tv_test.setEnabled(true);
		tv_test.setTextColor(Color.BLACK);
		
		
	}
	/**
	 * The selected tab is disabled and gets no clicks, so a tap here only switches to the other
	 * page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tryuse:
			viewPager_try.setCurrentItem(0);
			break;
		case R.id.tv_test:
			viewPager_try.setCurrentItem(1);
		default :
			break;
		}

	}
	/**
	 * Resets both tab backgrounds, colours the chosen tab red and the other black, then moves the
	 * pager, whose listener also runs setCurrentTab.
	 */
	private void chooseItem(int position) {
		arrTextView[0].setBackgroundResource(R.drawable.try_button_bg);
		arrTextView[1].setBackgroundResource(R.drawable.try_button_bg);
		if (position == 0) {
			arrTextView[0].setTextColor(Color.RED);
			arrTextView[1].setTextColor(Color.BLACK);
			viewPager_try.setCurrentItem(0);
		} else {
			arrTextView[1].setTextColor(Color.RED);
			arrTextView[0].setTextColor(Color.BLACK);
			viewPager_try.setCurrentItem(1);
		}

	}

}
