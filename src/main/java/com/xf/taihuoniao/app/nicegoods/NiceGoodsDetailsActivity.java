/*
 * Shows goods categories as a tab strip above a ViewPager of pages, with a popup price-range
 * filter. onCreate builds the views and the popup, then requests the category list. mHandler
 * receives that list as message 8, builds the tabs and the adapter, and opens the category passed
 * in the intent. Each onResume asks for the cart count, which comes back as message 23 for the
 * title bar. The popup's two buttons send the seek bar range, or a reset, to the adapter's current
 * fragment.
 */
package com.xf.taihuoniao.app.nicegoods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xf.taihuoniao.app.adapters.NiceGoodsViewPagerAdapter;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.NiceGoodsListView;
import com.xf.taihuoniao.app.beans.ShopCartNumber;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.custom.TwowaySeekBar;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.ActivityUtil;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 好货详情
 */
public class NiceGoodsDetailsActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private HorizontalScrollView horizontalScrollView;
	private LinearLayout linear;
	private TwowaySeekBar seekBar;
	private ViewPager viewPager;
	private NiceGoodsViewPagerAdapter viewPagerAdapter;
	private int lastLowNum;
	private int lastHighNum;
	private PopupWindow popupWindow;
	private ImageView arrawImg;
	private boolean arrawDown = true;
	private GlobalTitleLayout titleLayout;

	private int category = 0; // 上个页面传递的好货分类（第几个）
	private WaittingDialog dialog;

	/**
	 * Filled only from message 8. It is cleared first so the adapter and the tabs see just the
	 * latest list.
	 */
	private List<NiceGoodsListView> niceGoodsList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nicegoods);

		ActivityUtil.getInstance().addActivity(this);

		// initView must run first, because setListener, the popup's dismiss listener and
		// requestNet all use arrawImg or dialog, which it assigns.
		initView();
		initPopupWindow();

		setListener();

		// The waiting dialog shown here is dismissed only when a non-null list arrives as message
		// 8.
		requestNet();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The reply comes back to mHandler as message 23. Running on every resume refreshes the
		// count after the user returns from other screens.
		DataParser.shopCartNumberParser(THNApplication.uuid, mHandler); // 购物车数量
		// Records this screen in a shared application field with the value 58.
		THNApplication.which_activity = 58;
	}

	@Override
	protected void onDestroy() {
		cancelNet();
		super.onDestroy();
	}

	private void initPopupWindow() {
		View contentView = View.inflate(this,
				R.layout.popupwindow_nicegoods_details, null);

		seekBar = (TwowaySeekBar) contentView
				.findViewById(R.id.activity_nicegoods_twowaybar);
		Button cancel = (Button) contentView
				.findViewById(R.id.activity_nicegoods_cancelbtn);
		Button screen = (Button) contentView
				.findViewById(R.id.activity_nicegoods_screenbtn);
		cancel.setOnClickListener(this);
		screen.setOnClickListener(this);
		// Full-screen and focusable, so the popup takes key and touch input while it is shown.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves every touch to the popup's normal handling,
						// including dismissal on an outside touch.
						return false;
					}
				});

		// A background drawable lets a PopupWindow close on an outside touch or on back on older
		// platform versions.
		popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this,R.color.background_grey));

		// Resets the arrow however the popup closes: by a button, an outside touch or back.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				arrawDown = true;
				arrawImg.setImageResource(R.mipmap.select_red);
			}
		});

	}

	/**
	 * 监听事件设置
	 */
	private void setListener() {
		arrawImg.setOnClickListener(this);
	}

	/**
	 * 请求网络
	 */
	private void requestNet() {
		dialog.show();
		DataParser.nicegoodsParser(THNApplication.uuid, mHandler);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		StatusBarChange.initWindow(this);
		// Defaults to 0. It is used both as the tab index to highlight and as the first page
		// shown.
		category = getIntent().getIntExtra("category", 0);

		titleLayout = (GlobalTitleLayout) findViewById(R.id.activity_nicegoods_titlelayout);

		titleLayout.setTitle("商店");

		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.activity_nicegoods_horizontalscrollview);
		linear = (LinearLayout) findViewById(R.id.activity_nicegoods_linear);
		arrawImg = (ImageView) findViewById(R.id.activity_nicegoods_arrawimg);

		viewPager = (ViewPager) findViewById(R.id.activity_nicegoods_viewpager);

		dialog = new WaittingDialog(this);

	}

	/**
	 * 添加好货分类
	 */
	private void addToLinear(List<NiceGoodsListView> list) {

		for (int i = 0; i < list.size(); i++) {
			final int j = i;
			View inflate = View.inflate(this,
					R.layout.item_nicegoods_horizontal, null);
			TextView redline = (TextView) inflate
					.findViewById(R.id.item_nicegoods_horizontal_redline);
			TextView content = (TextView) inflate
					.findViewById(R.id.item_nicegoods_horizontal_content);
			// The starting highlight is set here because setCurrentItem(0) on a fresh pager may
			// not call onPageSelected. With category 2, the third tab gets the red line.
			if (i == category) {
				redline.setVisibility(View.VISIBLE);
				content.setTextColor(getResources().getColor(R.color.main_red));
			} else {
				redline.setVisibility(View.GONE);
				content.setTextColor(getResources().getColor(
						R.color.text_color_grey));
			}
			content.setText(list.get(i).getTitle());
			inflate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only changes the page. onPageSelected then moves the highlight and scrolls
					// the strip.
					viewPager.setCurrentItem(j);
				}
			});
			linear.addView(inflate);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Recolours every tab, so exactly the tab at position is marked.
		for (int i = 0; i < linear.getChildCount(); i++) {
			View childAt = linear.getChildAt(i);
			TextView redline = (TextView) childAt
					.findViewById(R.id.item_nicegoods_horizontal_redline);
			TextView content = (TextView) childAt
					.findViewById(R.id.item_nicegoods_horizontal_content);
			if (i == position) {
				redline.setVisibility(View.VISIBLE);
				content.setTextColor(getResources().getColor(R.color.main_red));
				scroll(childAt, position);
			} else {
				redline.setVisibility(View.GONE);
				content.setTextColor(getResources().getColor(
						R.color.text_color_grey));
			}
		}
	}

	private void scroll(View childAt, int position) {
		// Keeps the selected tab third from the left, using its own width for each earlier tab.
		// For position 4 and width 200px it scrolls to (4-2)*200 = 400px. Positions 0 and 1 do not
		// scroll.
		if (position >= 2 && linear.getChildCount() >= 2) {
			int measuredWidth = childAt.getMeasuredWidth();
			horizontalScrollView.smoothScrollTo((position - 2) * measuredWidth,
					0);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8:
				// The instanceof check covers only List, so the cast below is unchecked against
				// NiceGoodsListView.
				if (msg.obj != null && msg.obj instanceof List<?>) {
					niceGoodsList.clear();
					niceGoodsList.addAll((Collection<? extends NiceGoodsListView>) msg.obj);

					addToLinear(niceGoodsList);
					viewPagerAdapter = new NiceGoodsViewPagerAdapter(
							getSupportFragmentManager(), niceGoodsList, NiceGoodsDetailsActivity.this);
					viewPager.setAdapter(viewPagerAdapter);
					// Registered before setCurrentItem so that a jump to a non-zero category
					// triggers onPageSelected.
					viewPager.setOnPageChangeListener(NiceGoodsDetailsActivity.this);
					viewPager.setCurrentItem(category);
					dialog.dismiss();

				}
				break;
			case 23:
				if(msg.obj != null && msg.obj instanceof ShopCartNumber){
					ShopCartNumber numberCart =(ShopCartNumber)msg.obj;
					// The count is converted to a string for the title view.
					titleLayout.setShopCartCountertext(numberCart.getCount()+"");
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_nicegoods_arrawimg:
			// Marks the popup open. onDismiss sets it back to true.
			arrawDown = false;
			popupWindow.showAsDropDown(arrawImg);
			break;
		case R.id.activity_nicegoods_screenbtn:
			popupWindow.dismiss();
			// The chosen range is kept in fields and passed to the fragment on the visible page.
			lastLowNum = seekBar.getLowNum();
			lastHighNum = seekBar.getHighNum();
			viewPagerAdapter.getCurrentFragment().screenGoods(lastLowNum, lastHighNum);
			break;
		case R.id.activity_nicegoods_cancelbtn:
			popupWindow.dismiss();
			// Only the current fragment is reset. Other pages keep whatever filter they had.
			viewPagerAdapter.getCurrentFragment().cancelScreenGoods();
			break;
		}
	}

	private void cancelNet() {
		// Cancels in-flight requests by tag, so replies are not delivered to this handler after
		// destruction.
		NetworkManager.getInstance().cancel("niceGoods");
		NetworkManager.getInstance().cancel("niceGoodsDetails");
	}

}
