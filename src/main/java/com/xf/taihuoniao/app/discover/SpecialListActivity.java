/*
 * Shows a paged list for the category passed in the launching Intent under
 * "discoverScrollCategory". It loads page 1 on create, reloads page 1 on pull-to-refresh, and asks
 * for the next page when the list is scrolled to its last row. Every request goes through
 * DataParser with mHandler. Message 2 merges the reply into the list that backs the adapter, and
 * message 999 rolls back a failed next page. initView must run before setData, which uses its
 * views, and setData must run before the first request because it loads discoverscrollcategory.
 */
package com.xf.taihuoniao.app.discover;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xf.taihuoniao.app.adapters.DiscoverListViewAdapter;
import com.xf.taihuoniao.app.beans.DiscoverListView;
import com.xf.taihuoniao.app.beans.Discoverscrollcategory;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshBase;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SpecialListActivity extends Activity{
	private GlobalTitleLayout titleLayout;
	
	private PullToRefreshListView pullToRefreshView;
	private ListView listView;
	private TextView emptyView;
	
	private DiscoverListViewAdapter adapter;
	private List<DiscoverListView> list = new ArrayList<DiscoverListView>();
	
	/**
	 * Page number sent with each request; the handler reads it when the reply arrives to decide
	 * between replacing and appending, so it must be set before the request is sent.
	 */
	private int currentPage = 1;
	
	// pulltorefresh控制
	private int lastSavedFirstVisibleItem = -1;
	/**
	 * Together with lastSavedFirstVisibleItem, this records the scroll position that last
	 * triggered a next-page request; -1 means nothing is recorded.
	 */
	private int lastTotalItem = -1;
	
	private Discoverscrollcategory discoverscrollcategory;
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				List<DiscoverListView>netList = (List<DiscoverListView>)msg.obj;
				// Page 1 (the first load or a pull-to-refresh) replaces the content; later pages
				// append to it.
				if(currentPage == 1)
					list.clear();
				list.addAll(netList);
				adapter.notifyDataSetChanged();
				pullToRefreshView.onRefreshComplete();
				pullToRefreshView.setLoadingTime();
				break;
			case 999:
				// Example: the request for page 3 fails, so currentPage goes back to 2. The
				// cleared marks let the next scroll to the bottom send page 3 again.
				if (currentPage > 1) { // 下一页没取到：退回页码和记下的位置，滑到底时再请求这一页
					currentPage--;
					lastSavedFirstVisibleItem = -1;
					lastTotalItem = -1;
				}
				pullToRefreshView.onRefreshComplete();
				Toast.makeText(SpecialListActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_list);
		initView();
		setData();
		DataParser.parserrCategoryToList(THNApplication.uuid, currentPage + "", discoverscrollcategory.get_id(), mHandler);
	}
	
	@Override
	protected void onDestroy() {
		// Cancels queued network work under this tag before the activity is torn down.
		cancelNet();
		super.onDestroy();
	}
	
	private void setData(){
		discoverscrollcategory = (Discoverscrollcategory)getIntent().getSerializableExtra("discoverScrollCategory");
		titleLayout.setTitle(discoverscrollcategory.getTitle() + "专题");
		titleLayout.setRightShopCartButton(false);
		titleLayout.setRightSearchButton(false);
		pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Going back to page 1 makes the handler clear the list before adding the reply.
				currentPage = 1;
				DataParser.parserrCategoryToList(THNApplication.uuid, currentPage + "", discoverscrollcategory.get_id(), mHandler);
			}
		});
		
		pullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: with 10 rows, first visible 6 and 4 visible, 6+4 equals 10, so the
				// bottom is reached. Later callbacks at 6/10 are ignored because both marks match.
				// Once page 2 brings the total to 20, the next bottom passes again. Both values
				// must differ from the saved ones.
				if (visibleItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)
                        && (firstVisibleItem!=lastSavedFirstVisibleItem)&&(totalItemCount!=lastTotalItem)) {
                    lastSavedFirstVisibleItem = firstVisibleItem;
                    lastTotalItem = totalItemCount;
                    currentPage++;
                    DataParser.parserrCategoryToList(THNApplication.uuid, currentPage + "", discoverscrollcategory.get_id(), mHandler);
				}
			}
		});
		
		pullToRefreshView.setEmptyView(emptyView);
		adapter = new DiscoverListViewAdapter(list, this);
		listView.setAdapter(adapter);
	}
	
	private void initView(){
		StatusBarChange.initWindow(this);		
		titleLayout = (GlobalTitleLayout)findViewById(R.id.activity_special_list_title);
		pullToRefreshView = (PullToRefreshListView)findViewById(R.id.activity_special_list_pullrefreshview);
		listView = pullToRefreshView.getRefreshableView();
		emptyView = (TextView)findViewById(R.id.activity_special_list_noitem);
	}
	
	private void cancelNet(){
		NetworkManager.getInstance().cancel("discoverListView");
	}
}
