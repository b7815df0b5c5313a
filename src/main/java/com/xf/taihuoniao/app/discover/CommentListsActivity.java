/*
 * Shows the comments for the target whose id comes in the "target_id" extra, loads them page by
 * page and lets a logged-in user post a new one. Every request goes through DataParser with
 * mHandler as the callback, so each result arrives as a message. A page of comments is appended to
 * list, or replaces it on page 1. A post resets to page 1 and reloads, and case 999 can roll the
 * page number back. onScroll asks for the next page when the last row comes into view, and uses
 * lastFirstVisibleItem and lastTotalItem so that one list length starts only one request.
 */
package com.xf.taihuoniao.app.discover;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.xf.taihuoniao.app.account.OptRegisterLoginActivity;
import com.xf.taihuoniao.app.adapters.CommentListsAdapter;
import com.xf.taihuoniao.app.beans.TryCommentsBean;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

public class CommentListsActivity extends Activity implements View.OnClickListener,AbsListView.OnScrollListener{

	/**标题栏*/
	private GlobalTitleLayout title;
	private WaittingDialog dialog;
	/**等待条*/
	private ProgressBar progressBar;
	/**没有评论*/
	private TextView noCommentsTv;
	/**列表*/
	private ListView listview;
	private PullToRefreshListView pullRefresh;
	/**编辑框*/
	private EditText edit;
	/**提交按钮*/
	private Button commitBtn;

	private List<TryCommentsBean> list = new ArrayList<TryCommentsBean>();
	private CommentListsAdapter listViewAdapter;
	/**
	 * Page last requested, counting from 1. onScroll raises it before each request, and case 999
	 * may lower it again.
	 */
	private int currentPage = 1;
	private String target_id;
	private SystemBarTintManager tintManager;
	private View mDecorView;
	/**
	 * Scroll position and item count at the last page request. A value of -1 means none since the
	 * last reset, so the next bottom-of-list check passes these tests.
	 */
	private int lastFirstVisibleItem = -1;
	private int lastTotalItem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentlists);
		// initView must run first, because setData uses the views it looks up.
		initView();
		setData();
		// setData hid the bar, so it is shown again for the first page request.
		progressBar.setVisibility(View.VISIBLE);
		DataParser.getSpecialCommentsList(THNApplication.uuid, currentPage+"", target_id, mHandler);
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending list or post request before the activity is torn down.
		cancelNet();
		super.onDestroy();
	}

	/**为页面控件设置相关数据等*/
	private void setData(){
		THNApplication.which_activity = 75;
		target_id = getIntent().getStringExtra("target_id");
		title.setTitle("评论");
		title.setRightSearchButton(false);
		title.setRightShopCartButton(false);
		progressBar.setVisibility(View.GONE);
		listViewAdapter = new CommentListsAdapter(this, list);
		listview.setAdapter(listViewAdapter);
		listview.setEmptyView(noCommentsTv);
		listview.setOnScrollListener(this);
		commitBtn.setOnClickListener(this);
		// Pull-to-refresh is turned off, so paging happens only through onScroll.
		pullRefresh.setPullToRefreshEnabled(false);
		// Backing out of the waiting dialog cancels both request tags.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelNet();
			}
		});
	}

	/**初始化控件*/
	private void initView() {
		title = (GlobalTitleLayout) findViewById(R.id.activity_commentlists_titlelayout);
		progressBar = (ProgressBar) findViewById(R.id.activity_commentlists_progressbar);
		noCommentsTv = (TextView) findViewById(R.id.activity_commentlists_nocomments);
		pullRefresh = (PullToRefreshListView) findViewById(R.id.activity_commentlists_listview);
		listview = pullRefresh.getRefreshableView();
		edit = (EditText) findViewById(R.id.activity_commentlists_edit);
		commitBtn = (Button) findViewById(R.id.activity_commentlists_commitbtn);
		dialog = new WaittingDialog(this);
		StatusBarChange.initWindow(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_commentlists_commitbtn:
			// The literal comes first, so a null is_login counts as not logged in.
			if("1".equals(THNApplication.getIsLoginInfo().getIs_login())){
				// A comment shorter than five characters gets a toast and is never sent.
				if(edit.getText().toString().length()<5){
					Toast.makeText(this, R.string.try_details_committoast, Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog stays up until case 97 (after the reload that follows a post) or case
				// 999 dismisses it.
				dialog.show();
				DataParser.commitSpecialCommentsParser(THNApplication.uuid, target_id, edit.getText().toString(), mHandler);
			}else{
				Toast.makeText(this, R.string.no_login, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, OptRegisterLoginActivity.class);
				intent.putExtra("flag", 75);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**取消网络请求*/
	private void cancelNet(){
		NetworkManager.getInstance().cancel("specialCommentsList");
		NetworkManager.getInstance().cancel("commitSpecialComments");
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 97:
				dialog.dismiss();
				List<TryCommentsBean> newComments=(List<TryCommentsBean>) msg.obj;
				// Page 1 replaces the list instead of appending to it, and clears the recorded
				// scroll state so the next bottom-of-list check starts fresh.
				if(currentPage==1){
					list.clear();
					lastTotalItem = -1;
					lastFirstVisibleItem = -1;
				}
				list.addAll(newComments);
				listViewAdapter.notifyDataSetChanged();
				progressBar.setVisibility(View.GONE);
				break;

			// After a post, this clears the box, shows the returned text and reloads from page 1,
			// which case 97 then uses to replace the list.
			case 96:
				String result = (String) msg.obj;
				edit.setText("");
				Toast.makeText(CommentListsActivity.this, result, Toast.LENGTH_SHORT).show();
				currentPage = 1;
				progressBar.setVisibility(View.VISIBLE);
				DataParser.getSpecialCommentsList(THNApplication.uuid, currentPage+"", target_id, mHandler);
				break;

			case 999:
				if (currentPage > 1 && progressBar.getVisibility() == View.VISIBLE) { // 下一页评论没取到：退回页码和记下的位置，滑到底时再请求
					currentPage--;
					lastFirstVisibleItem = -1;
					lastTotalItem = -1;
				}
				dialog.dismiss();
				progressBar.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires only when rows are showing, the last row is visible, and both the first visible
		// row and the total differ from the last request. For example, first 5, visible 5 and
		// total 10 gives 10 >= 10, but if the last request was made at total 10, nothing is sent.
		// If a page adds no rows, the total stays the same, so paging stops there.
		if(visibleItemCount>0&&firstVisibleItem+visibleItemCount>=totalItemCount&&firstVisibleItem!=lastFirstVisibleItem&&totalItemCount!=lastTotalItem){
			lastTotalItem = totalItemCount;
			lastFirstVisibleItem = firstVisibleItem;
			currentPage++;
			progressBar.setVisibility(View.VISIBLE);
			DataParser.getSpecialCommentsList(THNApplication.uuid, currentPage+"", target_id, mHandler);
		}
	}
}
