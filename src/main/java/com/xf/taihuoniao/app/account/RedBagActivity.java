/*
 * Lists the user's red packets, filtered to unused and unexpired ones. The same
 * DataParser.myRedBagParser request runs once in onCreate with the waiting dialog, and again on
 * each pull-to-refresh without it. Replies arrive in mHandler: code 99 replaces the list contents
 * and code 999 shows the host-failure toast, and both end the pull-refresh state.
 */
package com.xf.taihuoniao.app.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.xf.taihuoniao.app.adapters.RedBagAdapter;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.RedBagBean;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshBase;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包：未使用、未过期的红包
 */
public class RedBagActivity extends BaseActivity {
	/** used：1未使用 */
	private static final String UNUSED = "1";
	/** is_expired：1未过期 */
	private static final String UNEXPIRED = "1";

	private PullToRefreshListView pullToRefreshListView;
	private WaittingDialog mDialog;
	private RedBagAdapter mAdapter;
	/**
	 * The same list object is shared with mAdapter and is only edited in place, never reassigned,
	 * so the adapter sees each change after notifyDataSetChanged.
	 */
	private List<RedBagBean> mList = new ArrayList<RedBagBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_bag);
		StatusBarChange.initWindow(this);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_red_bag);
		title.setTitle("我的红包");
		title.setRightSearchButton(false);
		title.setRightShopCartButton(false);
		mDialog = new WaittingDialog(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_red_bag_listview);
		ListView listView = pullToRefreshListView.getRefreshableView();
		// The empty view shows whenever the adapter has no rows, including before the first reply.
		listView.setEmptyView(findViewById(R.id.activity_red_bag_empty));
		mAdapter = new RedBagAdapter(mList, this);
		listView.setAdapter(mAdapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh repeats the initial request with the same filters but does not show
				// the waiting dialog.
				DataParser.myRedBagParser(THNApplication.uuid, UNUSED, UNEXPIRED, mHandler);
			}
		});
		mDialog.show();
		DataParser.myRedBagParser(THNApplication.uuid, UNUSED, UNEXPIRED, mHandler);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 99:
					mDialog.dismiss();
					// The reply replaces the rows instead of appending to them, so repeated
					// refreshes do not duplicate red packets.
					mList.clear();
					mList.addAll((List<RedBagBean>) msg.obj);
					mAdapter.notifyDataSetChanged();
					// Ends the pull state whether the load came from a pull or from the initial
					// request, then records the refresh time.
					pullToRefreshListView.onRefreshComplete();
					pullToRefreshListView.setLoadingTime();
					break;
				// On failure the old rows stay on screen; only the dialog and the pull state are
				// ended.
				case 999:
					mDialog.dismiss();
					pullToRefreshListView.onRefreshComplete();
					Toast.makeText(RedBagActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
