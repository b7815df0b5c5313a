/*
 * Shows a discovery screen: a horizontal strip of category cards above a pull-to-refresh list that
 * loads more entries as the user scrolls to the bottom. onCreateView inflates the layout, and
 * initView wires the list and the image loader, then asks for the strip data. List pages are
 * requested through loadNetworkData using the shared curpage counter. Replies are handled by the
 * single mHandler, which switches on msg.what to rebuild the strip, replace or append list rows,
 * update the cart badge, or end a failed load.
 */
package com.xf.taihuoniao.app.mainn.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.xf.taihuoniao.app.adapters.DiscoverListViewAdapter;
import com.xf.taihuoniao.app.base.BaseFragment;
import com.xf.taihuoniao.app.beans.DiscoverListView;
import com.xf.taihuoniao.app.beans.Discoverscrollcategory;
import com.xf.taihuoniao.app.beans.ShopCartNumber;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.discover.SpecialListActivity;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.HorizontalScrollViewTool;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshBase;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;
import com.xf.taihuoniao.app.utils.DensityUtils;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment {
	private GlobalTitleLayout title;
	private View view,view_scroll;
	private LinearLayout linearlayout_scrollcontainer;
	private ImageView imageView_scrollcontainer;
	private BitmapUtils bitmapUtils;
	private TextView tv_scrollcontainer;
	private View[] arrScrollView = null;   //滚动后的内容
	private HttpUtils httpUtils = null;
	private HttpHandler<String> handler = null;
	private ListView listView_show;
	private DiscoverListViewAdapter adapter;
	/**
	 * Backing list shared with the adapter; handler case 2 clears it for page 1 and appends to it
	 * for later pages, then notifies the adapter.
	 */
	private List<DiscoverListView> list_listview = new ArrayList<DiscoverListView>();
	private PullToRefreshListView pullToRefreshListView = null;
	/**
	 * Page number sent with each list request; onResume and pull-to-refresh reset it to 1, and the
	 * scroll listener increments it.
	 */
	private int curpage = 1;
	private ProgressBar progressBar_discover;
	private TextView textView_empty;
	/**
	 * Categories behind the strip; card click listeners read it by index, so it must stay in step
	 * with the cards in linearlayout_scrollcontainer.
	 */
	private List<Discoverscrollcategory> list_scrollview = new ArrayList<Discoverscrollcategory>();
	private HorizontalScrollView scrollView_discover;
	private WaittingDialog mLoadDialog;

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the cart badge on every resume; case 23 of mHandler applies the count.
		DataParser.shopCartNumberParser(THNApplication.uuid, mHandler);

		// The empty view shows only while the list has no rows, so page 1 is loaded whenever
		// nothing is on screen yet.
		if(textView_empty.getVisibility() == View.VISIBLE){
			// Cancels any pending list request before restarting at page 1, so an older page
			// cannot be appended to the new list.
			cancelNet();
			curpage = 1;
			mLoadDialog.show();
			progressBar_discover.setVisibility(View.VISIBLE);
			loadNetworkData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_discover, container, false);
		title = (GlobalTitleLayout) view.findViewById(R.id.discover_main_title);
		title.setTitle("发现");
		title.setBackButtonVisibility(false);
		// Stores this screen's value in two static fields on THNApplication.
		THNApplication.forPaywayToMain = 27;
		THNApplication.which_activity = 27;

		// The dialog is built only once, and only while no strip categories are held, so
		// recreating the view after the data has arrived shows no dialog.
		if(mLoadDialog == null){
			if(list_scrollview != null && list_scrollview.size() == 0){
			mLoadDialog = new WaittingDialog(getActivity());
			if(!mLoadDialog.isShowing())
				mLoadDialog.show();
			}
		}

		// Drops every request pending on NetworkManager before this view issues its own.
		NetworkManager.getInstance().cancelAll();
		initView();
		return view;
	}

	private void initView() {
		/**
		 *
		 * 滚动
		 */
		linearlayout_scrollcontainer = (LinearLayout) view.findViewById(R.id.linearlayout_container_discover);

		HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
		HorizontalScrollViewTool.elasticPadding(scrollView, 300);

		/**
		 * 展示列表
		 *
		 */
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.discover_pullToRefreshListView);
		progressBar_discover = (ProgressBar) view.findViewById(R.id.discover_progressBar);
		textView_empty = (TextView) view.findViewById(R.id.discover_textView_empty);
		listView_show = pullToRefreshListView.getRefreshableView();
		// Lets the ListView switch between the rows and textView_empty; onResume relies on that
		// visibility.
		listView_show.setEmptyView(textView_empty);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Clearing both sentinels lets the scroll listener fire again at positions
						// it has already used before the refresh.
						curpage = 1;
						lastSavedFirstVisibleItem = -1;
						lastTotalItem = -1;
						loadNetworkData();
					}
				});
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
				// Loads the next page only when the last row is visible and both positions differ
				// from the last trigger. Example: first 5, visible 5, total 10 gives 5+5 == 10,
				// and the saved value is -1, so curpage becomes 2. Repeated callbacks with first 5
				// are then skipped.
				if (visibleItemCount > 0
						&& (firstVisibleItem + visibleItemCount) == totalItemCount
						&& firstVisibleItem != lastSavedFirstVisibleItem&& totalItemCount != lastTotalItem) {
					lastSavedFirstVisibleItem=firstVisibleItem;
					lastTotalItem=totalItemCount;
					curpage++;
					loadNetworkData();
				}

			}

		});
		adapter = new DiscoverListViewAdapter(list_listview, getActivity());
		listView_show.setAdapter(adapter);
		//SD卡缓存路径
		String diskCachePath = (getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir() : getActivity().getCacheDir()).getAbsolutePath();
		// Shared loader for strip cover images: it decodes at most 300x300 in RGB_565 and shows
		// the same placeholder while loading and on failure.
		bitmapUtils =  new BitmapUtils(getActivity(),diskCachePath)
                //true表示开启内存缓存
                .configMemoryCacheEnabled(true)
                        // 缓存过期时间
                .configDefaultCacheExpiry(1024*1024*4)
                        //设置图片最大宽高（压缩）
                .configDefaultBitmapMaxSize(300, 300)
                        //设置图片压缩类型
                .configDefaultBitmapConfig(Bitmap.Config.RGB_565)
                        //设置加载中默认显示的图片
                .configDefaultLoadingImage(R.mipmap.horizontal_home)
                        //设置加载失败的默认显示图片
                .configDefaultLoadFailedImage(R.mipmap.horizontal_home)
                .configThreadPoolSize(5).configDefaultImageLoadAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in))
                ;

		DataParser.discoverScrollContainer(THNApplication.uuid, mHandler);
	}

	/**
	 * Sentinels for the last load-more trigger; -1 means none since creation or the last refresh.
	 */
	private int lastSavedFirstVisibleItem = -1;
	private int lastTotalItem = -1;
	/**
	 * 请求网络
	 */
	private void loadNetworkData() {
		// The page goes as a string; case 2 of mHandler consumes the resulting list.
		DataParser.parserrCategoryToList(THNApplication.uuid, curpage + "", null, mHandler);
	}
	/**
	 * 取消请求网络
	 */
	private void cancelNet() {
		/**
		 * 取消列表的网络请求
		 */
		NetworkManager.getInstance().cancel("discoverListView");
	}

	/**
	 * A no-argument Handler is bound to the looper of the thread that creates the fragment, so the
	 * UI updates below run there.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://发现顶部滚动条
				if (getActivity() == null) // 已离开本页（所在Activity已关闭），没法再填分类
					break;
				if(msg.obj != null && msg.obj instanceof List<?> ){
					// The strip is rebuilt from scratch on each reply, replacing both the data and
					// all card views.
					list_scrollview.clear();
					list_scrollview.addAll((List<Discoverscrollcategory>)msg.obj);
					if(linearlayout_scrollcontainer != null)
						linearlayout_scrollcontainer.removeAllViews();
					arrScrollView = new View[list_scrollview.size()];
					for (int i = 0; i < arrScrollView.length; i++) {
						view_scroll = LayoutInflater.from(getActivity()).inflate(R.layout.item_discover_scrollcontainer, null);
						// Only the last card gets new wrap-content params and a top padding of
						// 10dp, converted to pixels by DensityUtils.
						if(i == (arrScrollView.length-1)){
							RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							view_scroll.setLayoutParams(lp2);
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view_scroll.getLayoutParams();
							lp.topMargin = DensityUtils.dp2px(getActivity(),10);
							view_scroll.setPadding(0, lp.topMargin, 0, 0);
						}
						imageView_scrollcontainer = (ImageView) view_scroll.findViewById(R.id.imageView_scrollcontainer_discover);
						tv_scrollcontainer = (TextView) view_scroll.findViewById(R.id.tv_scrollcontainer_discover);
						tv_scrollcontainer.setText(list_scrollview.get(i).getTitle()+"");

						bitmapUtils.display(imageView_scrollcontainer, list_scrollview.get(i).getApp_cover_url());

						view_scroll.setTag(i);
						// Copies the index into a final local for the click listener.
						final int j = i;
						arrScrollView[i] = view_scroll;
						view_scroll.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Reads the list at click time, so after a strip reload the index
								// refers to the new category at that position.
								Discoverscrollcategory discoverscrollcategory = list_scrollview.get(j);
								Intent intent = new Intent(getActivity(), SpecialListActivity.class);
								intent.putExtra("discoverScrollCategory",discoverscrollcategory);
								startActivity(intent);
							}
						});

						linearlayout_scrollcontainer.addView(view_scroll);
					}
				}

				if(mLoadDialog != null && mLoadDialog.isShowing())
					mLoadDialog.dismiss();

				break;
			case 2:
				List<DiscoverListView> netList = (List<DiscoverListView>) msg.obj;
				// Page 1 replaces the rows and later pages append. Example: page 1 with 10 rows
				// gives 10; page 2 with 10 more gives 20.
				if (curpage == 1) {
					list_listview.clear();
				}
				list_listview.addAll(netList);
				adapter.notifyDataSetChanged();
				progressBar_discover.setVisibility(View.GONE);
				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.setLoadingTime();
				mLoadDialog.dismiss();
				break;
			case 23:
				if(msg.obj != null && msg.obj instanceof ShopCartNumber){
						final ShopCartNumber numberCart = (ShopCartNumber) msg.obj;
						title.setShopCartCountertext(numberCart.getCount()+"");
				}
				break;
			// Ends the refresh spinner and the progress indicator without touching the rows, then
			// continues into default.
			case 999:
				pullToRefreshListView.onRefreshComplete();
				progressBar_discover.setVisibility(View.GONE);
				if(mLoadDialog != null && mLoadDialog.isShowing())
					mLoadDialog.dismiss();
			default:
				break;
			}
		};


	};
}
