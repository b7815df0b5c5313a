/*
 * Shows the trial list as pages of TryLeftListView items with pull-to-refresh and load-more at the
 * bottom, requested through DataParser.parserTryLeft with THNApplication.uuid and the page number.
 * mHandler gets message 85 with one page's list or 999 on failure, which also shows a toast. Page
 * 1 replaces leftList and later pages append. The paging state (curpage plus the two scroll
 * markers) is reset by refresh and onResume, moved forward by scrolling, and rolled back by a
 * failed later page.
 */
package com.xf.taihuoniao.app.mainn.fragments.tryy;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xf.taihuoniao.app.adapters.TryLeftListViewAdapter;
import com.xf.taihuoniao.app.base.BaseFragment;
import com.xf.taihuoniao.app.beans.TryLeftListView;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshBase;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

public class TryListViewFragment extends BaseFragment {
	private PullToRefreshListView pullToRefreshListView;
	private ProgressBar progressBar_try;
	private TextView textView_empty;
	private TryLeftListViewAdapter adapter;
	private WaittingDialog mDialog = null;
	private int curpage = 1;
	/**
	 * Backing list shared with the adapter, so changes show after notifyDataSetChanged.
	 */
	private List<TryLeftListView> leftList = new ArrayList<TryLeftListView>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_try_listviewpager, container, false);

		mDialog = new WaittingDialog(getActivity());
		if (!mDialog.isShowing()) {
			mDialog.show();
		}

		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.try_pullToRefreshListView);
		progressBar_try = (ProgressBar) view.findViewById(R.id.try_progressBar);
		textView_empty = (TextView) view.findViewById(R.id.try_textView_empty);
		ListView listView_show = pullToRefreshListView.getRefreshableView();
		listView_show.setEmptyView(textView_empty);
		// A transparent cache colour hint stops the ListView from drawing a solid colour behind
		// rows while scrolling.
		listView_show.setCacheColorHint(Color.TRANSPARENT);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Back to page 1 with cleared markers, so the next bottom reach after the refresh
				// loads page 2 again.
				curpage = 1;
				lastSavedFirstVisibleItem = -1;
				lastTotalItem = -1;
				DataParser.parserTryLeft(THNApplication.uuid, curpage + "", mHandler);
			}
		});
		//滑到底部时加载下一页
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (visibleItemCount > 0) {
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						// Both markers must differ from the saved ones. For example, after page 2
						// fills the list to 20 items, reaching the bottom at first 14 of 20 stores
						// 14 and 20 and requests page 3.
						if (firstVisibleItem != lastSavedFirstVisibleItem && totalItemCount != lastTotalItem) {
							lastSavedFirstVisibleItem = firstVisibleItem;
							lastTotalItem = totalItemCount;
							curpage++;
							DataParser.parserTryLeft(THNApplication.uuid, curpage + "", mHandler);
						}
					}
				}
			}
		});
		adapter = new TryLeftListViewAdapter(leftList, getActivity());
		listView_show.setAdapter(adapter);
		return view;
	}

	private int lastSavedFirstVisibleItem = -1;
	private int lastTotalItem = -1;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {		
			switch (msg.what) {
			case 85:
				// Clearing happens before addAll, so a page-1 reply replaces the old rows instead
				// of adding to them.
				if (curpage == 1) {
					leftList.clear();
				}
				// Unchecked cast: obj must be a List of TryLeftListView.
				List<TryLeftListView> list = (List<TryLeftListView>) msg.obj;
				leftList.addAll(list);

				progressBar_try.setVisibility(View.GONE);
				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.setLoadingTime();
				adapter.notifyDataSetChanged();
				
				// The dialog is dismissed only when showing, since load-more replies come with no
				// dialog up.
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			case 999:
				if (curpage > 1) { // 下一页没取到：退回页码和记下的位置，滑到底时再请求这一页
					curpage--;
					lastSavedFirstVisibleItem = -1;
					lastTotalItem = -1;
				}
				mDialog.dismiss();
				progressBar_try.setVisibility(View.GONE);
				pullToRefreshListView.onRefreshComplete();
				if (getActivity() != null) // 已离开本页（所在Activity已关闭）时不再提示
					Toast.makeText(getActivity(), R.string.host_failure, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only while the list is empty: it cancels the pending tryList request, then
		// restarts at page 1 with the dialog and progress bar showing.
		if (textView_empty.getVisibility() == View.VISIBLE) {
			cancelNet();
			curpage = 1;
			mDialog.show();
			progressBar_try.setVisibility(View.VISIBLE);
			DataParser.parserTryLeft(THNApplication.uuid, curpage + "", mHandler);
		}
	}

	/** 取消网络请求 */
	private void cancelNet() {
		// Cancels by the tag tryList.
		NetworkManager.getInstance().cancel("tryList");
	}
}
