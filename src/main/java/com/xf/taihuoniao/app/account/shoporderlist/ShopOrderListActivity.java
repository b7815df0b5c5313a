/*
 * Paged order list. onCreate requests the first page, pulling down reloads page 1, and scrolling
 * to the last row requests the next page. Every request uses the same status and page size, and
 * mHandler receives the replies: page 1 replaces the rows and later pages append. curPage and the
 * two last-seen scroll values are the shared paging state: the scroll listener advances them,
 * refresh resets them, and a failed next page rolls them back.
 */
package com.xf.taihuoniao.app.account.shoporderlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.xf.taihuoniao.app.adapters.ShopOrderListAdapter;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.ShopOrderListBean;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.mytaihuoniao.wxapi.PayPathActivity;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshBase;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：全部（"flag"为"0"）或按状态（"optFragmentFlag"：1待付款 2待发货 3待收货 4待评价）
 */
public class ShopOrderListActivity extends BaseActivity {
	/** 全部订单 */
	public static final String ALL_STATUS = "0";
	/** 待付款 */
	public static final String WAIT_PAY_STATUS = "1";
	/**
	 * Sent as a string with every request, so each page holds up to 10 orders.
	 */
	private static final String PAGE_SIZE = "10";

	protected GlobalTitleLayout title;
	private PullToRefreshListView pullToRefreshListView;
	private WaittingDialog mDialog;
	private ShopOrderListAdapter mAdapter;
	private List<ShopOrderListBean> mList = new ArrayList<ShopOrderListBean>();
	private String mStatus;
	/**
	 * One-based number of the page last requested. It is advanced before the reply arrives.
	 */
	private int curPage = 1;
	/**
	 * The first visible row and row count at the last next-page request, or -1 after a reset. A
	 * new request needs both to differ, so repeated onScroll calls at the same bottom don't fetch
	 * a page twice.
	 */
	private int lastSavedFirstVisibleItem = -1;
	private int lastTotalItem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_order_list);
		StatusBarChange.initWindow(this);
		title = (GlobalTitleLayout) findViewById(R.id.title_shop_order_list);
		title.setTitle("我的订单");
		title.setRightSearchButton(false);
		title.setRightShopCartButton(false);
		// Read once. getStatus is protected and can be overridden, and every later request reuses
		// this value.
		mStatus = getStatus();
		mDialog = new WaittingDialog(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_shop_order_list_listview);
		ListView listView = pullToRefreshListView.getRefreshableView();
		listView.setEmptyView(findViewById(R.id.activity_shop_order_list_empty));
		mAdapter = new ShopOrderListAdapter(mList, this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only an order whose status is "1" reacts to a tap, and it passes its rid as
				// "orderId". Other orders do nothing.
				ShopOrderListBean order = mList.get(position);
				// 未付款的订单去支付
				if (WAIT_PAY_STATUS.equals(order.getStatus())) {
					Intent intent = new Intent(ShopOrderListActivity.this, PayPathActivity.class);
					intent.putExtra("orderId", order.getRid());
					startActivity(intent);
				}
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting the markers lets the bottom of the reloaded list trigger page 2 again.
				curPage = 1;
				lastSavedFirstVisibleItem = -1;
				lastTotalItem = -1;
				DataParser.orderListParser(THNApplication.uuid, mStatus, curPage + "", PAGE_SIZE, mHandler);
			}
		});
		//滑到底部时加载下一页
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: with 10 rows and rows 4 to 9 visible, 4 + 6 == 10, so the last row is
				// on screen. If the row count is still the 10 of the previous request, nothing is
				// sent. visibleItemCount > 0 rules out the empty layout pass where 0 + 0 == 0.
				if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
						&& firstVisibleItem != lastSavedFirstVisibleItem && totalItemCount != lastTotalItem) {
					lastSavedFirstVisibleItem = firstVisibleItem;
					lastTotalItem = totalItemCount;
					curPage++;
					DataParser.orderListParser(THNApplication.uuid, mStatus, curPage + "", PAGE_SIZE, mHandler);
				}
			}
		});
		// Only the first load shows the wait dialog, but every reply dismisses it.
		mDialog.show();
		DataParser.orderListParser(THNApplication.uuid, mStatus, curPage + "", PAGE_SIZE, mHandler);
	}

	/**
	 * 要列出的订单状态，退货页改用退款状态
	 */
	protected String getStatus() {
		// Without the extra, all orders are listed ("0"). Any other value is passed on to the
		// request as it is.
		String flag = getIntent().getStringExtra("optFragmentFlag");
		return flag == null ? ALL_STATUS : flag;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 98:
					mDialog.dismiss();
					// Example: after a refresh, the 20 rows from pages 1 and 2 are cleared and
					// replaced by the new page 1.
					if (curPage == 1) {
						mList.clear();
					}
					// An empty page adds no rows, so totalItemCount stays equal to lastTotalItem
					// and reaching the bottom sends no further request until a refresh.
					mList.addAll((List<ShopOrderListBean>) msg.obj);
					mAdapter.notifyDataSetChanged();
					pullToRefreshListView.onRefreshComplete();
					pullToRefreshListView.setLoadingTime();
					break;
				case 999:
					// If page 1 fails, on the first load or on a refresh, curPage stays 1 and the
					// rows already shown are kept.
					if (curPage > 1) { //下一页没加载到：退回，再滑到底部时重新请求这一页
						curPage--;
						lastSavedFirstVisibleItem = -1;
						lastTotalItem = -1;
					}
					mDialog.dismiss();
					pullToRefreshListView.onRefreshComplete();
					Toast.makeText(ShopOrderListActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
