/*
 * Lets the user type a query or pick a hot-search term, then pages through matching products in a
 * two-column pull-to-refresh grid. onCreate builds the views in initView before setData wires the
 * adapters and listeners, then shows a waiting dialog and requests the hot-search list. Every
 * product search calls DataParser.searchProducts with the query text and currentPage, and replies
 * come back through mHandler, which fills the shared lists and notifies their adapters. The title
 * text works as a search button while the box has text and as a cancel button when it is empty.
 */
package com.xf.taihuoniao.app.products;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xf.taihuoniao.app.adapters.HotSearchAdapter;
import com.xf.taihuoniao.app.adapters.NiceGoodsDetailsAdapter;
import com.xf.taihuoniao.app.beans.NiceGoodsProducts;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshBase;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshGridView;
import com.xf.taihuoniao.app.utils.DensityUtils;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:   搜索界面
 */
public class ProductSearchActivity extends Activity implements View.OnClickListener {

    private EditText editText;
    private TextView titleTv;
    private GridView hotGrid;
    private LinearLayout searchLinear;
    // 热门搜索Adapter
    private HotSearchAdapter hotSearchAdapter;
    private List<String> hotList;
    /**
     * Page number sent with each search request: reset to 1 by a new search or a pull-to-refresh
     * and raised by one on each load-more; mHandler replaces the results when it is 1 and appends
     * otherwise.
     */
    private int currentPage = 1;
    // 商品展示
    private GridView productsGrid;
    private List<NiceGoodsProducts> productsList;
    private NiceGoodsDetailsAdapter productsAdapter;
    /**
     * Together with lastTotalItem this records the scroll state that last triggered a load-more,
     * so repeated onScroll callbacks at the same bottom position do not request another page; -1
     * means no load-more has happened since the last reset.
     */
    private int lastSavedFirstVisibleItem = -1;
    private int lastTotalItem = -1;
    private ProgressBar progressBar;
    private PullToRefreshGridView pullToRefreshView;
    private TextView emptyTv;
    /**
     * True while the edit box holds text; onClick uses it to choose between searching and
     * finishing.
     */
    private boolean isSearch = false;
    private WaittingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initView must run first, because setData uses the views it finds and the dialog it
        // creates.
        initView();
        setData();
        dialog.show();
        DataParser.hotSearch(THNApplication.uuid, mHandler);
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests tagged for hot search and product search while the activity is
        // being destroyed.
        cancelNet();
        super.onDestroy();
    }

    private void setData() {
        hotList = new ArrayList<>();
        hotSearchAdapter = new HotSearchAdapter(this, hotList);
        hotGrid.setAdapter(hotSearchAdapter);
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text fires the TextWatcher, which sets isSearch from the new length,
                // so the onClick call that follows searches for a non-empty term and finishes the
                // activity for an empty one.
                editText.setText(hotList.get(position));
                onClick(titleTv);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box brings back the hot-search panel and clears the product
                // results, so a later search starts from an empty grid.
                if (editText.getText().length() > 0) {
                    titleTv.setText("搜索");
                    isSearch = true;
                } else {
                    titleTv.setText("取消");
                    isSearch = false;
                    searchLinear.setVisibility(View.VISIBLE);
                    productsList.clear();
                    productsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        titleTv.setOnClickListener(this);
        pullToRefreshView.setEmptyView(emptyTv);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the paging state like a new search, so its reply arrives with
                // currentPage at 1 and replaces the list.
                currentPage = 1;
                lastSavedFirstVisibleItem = -1;
                lastTotalItem = -1;
                progressBar.setVisibility(View.VISIBLE);
                DataParser.searchProducts(THNApplication.uuid, editText.getText().toString(), "" + currentPage, mHandler);
            }
        });
        pullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with firstVisibleItem 8, visibleItemCount 4 and totalItemCount 12, 8 +
                // 4 equals 12, so the grid is at its bottom.
                boolean loadMore = (firstVisibleItem + visibleItemCount == totalItemCount);
                // visibleItemCount > 0 keeps an empty grid, where 0 + 0 equals 0, from counting as
                // the bottom. If the saved values are still 8 and 12 from the last load, the same
                // position is ignored; a page that adds items changes the total and allows the
                // next load.
                if (visibleItemCount > 0 && loadMore && firstVisibleItem != lastSavedFirstVisibleItem && totalItemCount != lastTotalItem) {
                    lastSavedFirstVisibleItem = firstVisibleItem;
                    lastTotalItem = totalItemCount;
                    currentPage++;
                    progressBar.setVisibility(View.VISIBLE);
                    DataParser.searchProducts(THNApplication.uuid, editText.getText().toString(), "" + currentPage, mHandler);
                }
            }
        });
        productsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProductSearchActivity.this, GoodsDetailsActivity.class);
                // position indexes productsList directly, because the adapter draws the grid from
                // that same list.
                intent.putExtra("id", productsList.get(position).get_id());
                startActivity(intent);
            }
        });
        productsGrid.setVerticalScrollBarEnabled(false);
        productsGrid.setNumColumns(2);
        // A single 10dp gap, converted to pixels, is used for the padding and for both spacings.
        int dp2px = DensityUtils.dp2px(this, 10);
        productsGrid.setPadding(dp2px, dp2px, dp2px, dp2px);
        productsGrid.setHorizontalSpacing(dp2px);
        productsGrid.setVerticalSpacing(dp2px);
        productsList = new ArrayList<>();
        productsAdapter = new NiceGoodsDetailsAdapter(this, productsList);
        productsGrid.setAdapter(productsAdapter);
    }

    private void initView() {
        StatusBarChange.initWindow(this);
        editText = (EditText) findViewById(R.id.activity_search_edit);
        titleTv = (TextView) findViewById(R.id.activity_search_titletv);
        searchLinear = (LinearLayout) findViewById(R.id.activity_search_searchlinear);
        hotGrid = (GridView) findViewById(R.id.activity_search_gridview);
        pullToRefreshView = (PullToRefreshGridView) findViewById(R.id.item_nicegoods_pullrefresh_grid);
        // The product grid is the inner GridView of the pull-to-refresh wrapper, so the adapter
        // and item clicks are set on it and not on the wrapper.
        productsGrid = pullToRefreshView.getRefreshableView();
        progressBar = (ProgressBar) findViewById(R.id.item_nicegoods_progressbar);
        emptyTv = (TextView) findViewById(R.id.item_nicegoods_nothingtv);
        dialog = new WaittingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_titletv:
                if (isSearch) {
                    // a new search starts again from the first page
                    currentPage = 1;
                    lastSavedFirstVisibleItem = -1;
                    lastTotalItem = -1;
                    // Hides the hot-search panel so the results grid takes its place; the
                    // TextWatcher shows the panel again when the box is emptied.
                    searchLinear.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    DataParser.searchProducts(THNApplication.uuid, editText.getText().toString(), "" + currentPage, mHandler);
                } else {
                    finish();
                }
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 61:
                    dialog.dismiss();
                    hotList.addAll((List<String>) msg.obj);
                    hotSearchAdapter.notifyDataSetChanged();
                    break;
                case 60:
                    // A first-page reply replaces the earlier results, whether it comes from a new
                    // search or a refresh; later pages are appended.
                    if (currentPage == 1) {
                        productsList.clear();
                    }
                    List<NiceGoodsProducts> netList = (List<NiceGoodsProducts>) msg.obj;
                    productsList.addAll(netList);
                    productsAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    // Ends the pull-to-refresh animation whether the request came from a pull or
                    // from a load-more.
                    pullToRefreshView.onRefreshComplete();
                    pullToRefreshView.setLoadingTime();
                    break;
                // The failure branch hides both the waiting dialog and the progress bar and ends
                // any refresh, so no loading indicator is left on screen.
                case 999:
                    dialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    pullToRefreshView.onRefreshComplete();
                    Toast.makeText(ProductSearchActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void cancelNet() {
        // Requests are cancelled by tag string, so these tags must match the ones the requests are
        // sent with.
        NetworkManager.getInstance().cancel("hotSearch");
        NetworkManager.getInstance().cancel("searchProducts");
    }

}
