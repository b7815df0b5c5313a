/*
 * Lists the user's addresses in a pull-to-refresh list, loaded page by page through
 * DataParser.getAddressList, whose results come back to mHandler. A pull resets to page 1, and
 * reaching the end of the list requests the next page. The handler replaces or appends rows
 * depending on curPage. Tapping a row returns that address with result code 91 and closes the
 * screen. Cancelling the waiting dialog or destroying the activity cancels "getAddressList"
 * through NetworkManager.
 */
package com.xf.taihuoniao.app.tryuse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.xf.taihuoniao.app.adapters.SelectAddressAdapter;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.AddressBean;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshBase;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址：选中的地址以结果码91、"addressBean"交回
 */
public class SelectAddressActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    private WaittingDialog mDialog;
    private SelectAddressAdapter mAdapter;
    /**
     * Shared with the adapter: the handler changes it in place and then notifies, so the field
     * must keep the same list object.
     */
    private List<AddressBean> mList = new ArrayList<AddressBean>();
    /**
     * Page last requested; it is raised before the request goes out, so the handler reads it to
     * choose between replacing and appending.
     */
    private int curPage = 1;
    /**
     * First visible position and item count at the last end-of-list trigger, kept so that each
     * list size fires once; -1 means no trigger yet.
     */
    private int lastSavedFirstVisibleItem = -1;
    private int lastTotalItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        StatusBarChange.initWindow(this);
        GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_select_address);
        title.setTitle("选择收货地址");
        title.setRightSearchButton(false);
        title.setRightShopCartButton(false);
        mDialog = new WaittingDialog(this);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                NetworkManager.getInstance().cancel("getAddressList");
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_select_address_listview);
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setEmptyView(findViewById(R.id.activity_select_address_empty));
        mAdapter = new SelectAddressAdapter(mList, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("addressBean", mList.get(position));
                setResult(91, intent);
                finish();
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting both guards lets the end-of-list check fire again once the fresh first
                // page arrives.
                curPage = 1;
                lastSavedFirstVisibleItem = -1;
                lastTotalItem = -1;
                DataParser.getAddressList(THNApplication.uuid, curPage + "", mHandler);
            }
        });
        //滑到底部时加载下一页
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible and both position and count differ from the
                // last trigger. Example: 10 rows, first visible 4, 6 visible gives 4+6=10, so page
                // 2 is requested and 4 and 10 are stored; scroll events at that size are then
                // ignored. A first page that fits on screen meets the test at once.
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
                        && firstVisibleItem != lastSavedFirstVisibleItem && totalItemCount != lastTotalItem) {
                    lastSavedFirstVisibleItem = firstVisibleItem;
                    lastTotalItem = totalItemCount;
                    curPage++;
                    DataParser.getAddressList(THNApplication.uuid, curPage + "", mHandler);
                }
            }
        });
        // Only the first load shows the dialog; pulls and paging show no dialog.
        mDialog.show();
        DataParser.getAddressList(THNApplication.uuid, curPage + "", mHandler);
    }

    @Override
    protected void onDestroy() {
        NetworkManager.getInstance().cancel("getAddressList");
        super.onDestroy();
    }

    /**
     * Created on the main thread, so results are handled there. Code 94 carries the parsed
     * List<AddressBean> and 999 a failure; other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 94:
                    mDialog.dismiss();
                    // A curPage of 1 means a first load or a refresh, so the old rows go; later
                    // pages are appended.
                    if (curPage == 1) {
                        mList.clear();
                    }
                    mList.addAll((List<AddressBean>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    // Called after every result, not only after pulls, so an open refresh header
                    // always closes.
                    pullToRefreshListView.onRefreshComplete();
                    pullToRefreshListView.setLoadingTime();
                    break;
                case 999:
                    mDialog.dismiss();
                    pullToRefreshListView.onRefreshComplete();
                    Toast.makeText(SelectAddressActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
