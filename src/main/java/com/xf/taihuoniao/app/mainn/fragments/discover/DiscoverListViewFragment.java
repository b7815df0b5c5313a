/*
 * Shows a pull-to-refresh list of discovery entries and opens a detail screen for entries of kind
 * 1 or 2. Instances come from getInstance, which puts the tab index in the arguments bundle and
 * the category list in a static field shared by every instance. The adapter wraps list_listview
 * directly, and both a pull-to-refresh and selectList reset paging to page 1 and empty that list.
 */
package com.xf.taihuoniao.app.mainn.fragments.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.xf.taihuoniao.app.adapters.DiscoverListViewAdapter;
import com.xf.taihuoniao.app.base.BaseFragment;
import com.xf.taihuoniao.app.beans.DiscoverListView;
import com.xf.taihuoniao.app.beans.Discoverscrollcategory;
import com.xf.taihuoniao.app.discover.SpecialDetailsActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshBase;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverListViewFragment extends BaseFragment {
	public static final String TAG = "DiscoverListViewFragment";
	private DiscoverListViewAdapter adapter;
	private List<DiscoverListView> list_listview = new ArrayList<DiscoverListView>();
	private int curpage = 1;
	private HttpUtils httpUtils = null;
	private HttpHandler<String> handler = null;
	/**
	 * Static, so each getInstance call replaces this list for all instances at once.
	 */
	private static List<Discoverscrollcategory> scrollViewList = null;
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView_show;
	private ProgressBar progressBar_discover;
	private TextView textView_empty;

	/**
	 * The tab index goes into the arguments, which Android restores with the fragment; the static
	 * category list is not part of that bundle.
	 */
	public static DiscoverListViewFragment getInstance(int tabindex, List<Discoverscrollcategory> scrollViewList1) {
		scrollViewList = scrollViewList1;
		DiscoverListViewFragment fragment = new DiscoverListViewFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("tabindex", tabindex);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discover_listviewpager, container, false);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.discover_pullToRefreshListView);
		progressBar_discover = (ProgressBar) view.findViewById(R.id.discover_progressBar);
		textView_empty = (TextView) view.findViewById(R.id.discover_textView_empty);
		listView_show = pullToRefreshListView.getRefreshableView();
		// The empty view is shown whenever the adapter has no items.
		listView_show.setEmptyView(textView_empty);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resets to page 1, empties the shared list and ends the refresh animation at
				// once.
				curpage = 1;
				list_listview.clear();
				pullToRefreshListView.onRefreshComplete();
			}
		});
		// The adapter holds the same list object, so clearing or filling list_listview changes
		// what it shows once the ListView redraws.
		adapter = new DiscoverListViewAdapter(list_listview, getActivity());
		listView_show.setAdapter(adapter);
		listView_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The kind string is parsed as an int, so a non-numeric kind throws
				// NumberFormatException; kinds 1 and 2 open SpecialDetailsActivity with the
				// entry's _id, and every other kind is ignored.
				switch (Integer.parseInt(list_listview.get(position).getKind())) {
				case 1:
				case 2:
					String _id = list_listview.get(position).get_id();
					Intent intent = new Intent(getActivity(), SpecialDetailsActivity.class);
					intent.putExtra("_id", _id);
					getActivity().startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		return view;
	}

	/**
	 * Static, so the value last passed to selectList is shared by all instances.
	 */
	private static int num = 0;
	
	/**
	 * Records the chosen number and resets paging to page 1 with an empty list.
	 */
	public void selectList(int number) {
		num = number;
		curpage = 1;
		list_listview.clear();
	}
}
