/*
 * Shows the evaluation tab as a paged list with pull-to-refresh and load-more at the bottom.
 * Requests go to DataParser.parserTryRightToList with curpage as text, and replies reach mHandler:
 * message 58 carries one page's list and 999 reports a failure. Page 1 replaces the list and later
 * pages append. curpage, lastSavedFirstVisibleItem and lastTotalItem form the paging state that
 * refresh, scrolling, failure and onResume reset or move. With an empty adapter the empty view is
 * visible, so the first onResume starts the page-1 load.
 */
package com.xf.taihuoniao.app.mainn.fragments.tryy;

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

import com.xf.taihuoniao.app.adapters.TryListViewAdapter;
import com.xf.taihuoniao.app.base.BaseFragment;
import com.xf.taihuoniao.app.beans.TryRightListView;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshBase;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

public class EvaluationListViewFragment extends BaseFragment {
	private TryListViewAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is changed only on the handler before
	 * notifyDataSetChanged.
	 */
	private List<TryRightListView> right_listview = new ArrayList<TryRightListView>();
	private PullToRefreshListView pullToRefreshListView = null;
	private int curpage = 1;
	private ListView listView_show;
	private WaittingDialog mDialog;
	private ProgressBar progressBar_try;
	private TextView textView_empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_try_listviewpager, container, false);

		// Shown at creation; mHandler dismisses it on either a result or a failure.
		mDialog = new WaittingDialog(getActivity());
		if (!mDialog.isShowing()) {
			mDialog.show();
		}

		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.try_pullToRefreshListView);
		progressBar_try = (ProgressBar) view.findViewById(R.id.try_progressBar);
		textView_empty = (TextView) view.findViewById(R.id.try_textView_empty);
		listView_show = pullToRefreshListView.getRefreshableView();
		listView_show.setEmptyView(textView_empty);
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The markers go back to -1 so the next time the bottom is reached it counts as
				// new.
				curpage = 1;
				lastTotalItem = -1;
				lastSavedFirstVisibleItem = -1;
				loadNetworkData();
			}
		});
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Bottom is reached when first + visible equals total. For example, with 10 items,
				// 6 visible and first 4: 4 + 6 = 10, and if 4 and 10 both differ from the saved
				// values they are stored and page 2 is requested; later scroll callbacks with the
				// same values request nothing until the list grows.
				if (visibleItemCount > 0) {
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						if (firstVisibleItem != lastSavedFirstVisibleItem && totalItemCount != lastTotalItem) {
							lastSavedFirstVisibleItem = firstVisibleItem;
							lastTotalItem = totalItemCount;
							curpage++;
							loadNetworkData();
						}
					}
				}
			}
		});
		adapter = new TryListViewAdapter(right_listview, getActivity());
		listView_show.setAdapter(adapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only while the list is empty. It first cancels any request tagged tryTopicList,
		// then restarts at page 1 with the dialog and progress bar showing.
		if (textView_empty.getVisibility() == View.VISIBLE) {
			cancelNet();
			curpage = 1;
			mDialog.show();
			progressBar_try.setVisibility(View.VISIBLE);
			loadNetworkData();
		}
	}

	private int lastSavedFirstVisibleItem = -1;
	private int lastTotalItem = -1;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 58:
				progressBar_try.setVisibility(View.GONE);
				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.setLoadingTime();
				mDialog.dismiss();
				
				// Unchecked cast: obj must be a List of TryRightListView.
				List<TryRightListView> netListView = (List<TryRightListView>) msg.obj;
				// Page 1 (refresh or resume) replaces the contents; any later page is appended.
				if (curpage == 1) {
					right_listview.clear();
				}
				right_listview.addAll(netListView);
				adapter.notifyDataSetChanged();
				break;
			case 999:
				if (curpage > 1) { // 下一页没取到：退回页码和记下的位置，滑到底时再请求这一页
					curpage--;
					lastSavedFirstVisibleItem = -1;
					lastTotalItem = -1;
				}
				// On a page-1 failure curpage stays at 1, so an empty list keeps its empty view
				// and the next onResume tries again.
				progressBar_try.setVisibility(View.GONE);
				pullToRefreshListView.onRefreshComplete();
				mDialog.dismiss();
				break;
			}
		};
	};

	private void loadNetworkData() {
		// Loads whatever page curpage holds, sent as text, e.g. "2".
		DataParser.parserTryRightToList(mHandler, curpage + "");

	}

	private void cancelNet() {
		// Cancels by the tag tryTopicList.
		NetworkManager.getInstance().cancel("tryTopicList");
	}

}
