/*
 * Shows one category's goods as a two-column pull-to-refresh grid that loads page by page.
 * newInstance stores the category id in the arguments, onCreate reads it back, and onCreateView
 * builds the grid and requests page 1. Every request goes through
 * DataParser.niceGoodsDetailsParser with the page, id, filter flag and bounds, and its result
 * comes back to mHandler. The handler replaces the list for page 1 and appends for later pages.
 * Refresh, screenGoods and cancelScreenGoods all restart from page 1 and clear the recorded scroll
 * position, while scrolling to the bottom asks for the next page.
 */
package com.xf.taihuoniao.app.nicegoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.xf.taihuoniao.app.adapters.NiceGoodsDetailsAdapter;
import com.xf.taihuoniao.app.base.BaseFragment;
import com.xf.taihuoniao.app.beans.NiceGoodsListView;
import com.xf.taihuoniao.app.beans.NiceGoodsProducts;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.products.GoodsDetailsActivity;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshBase;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshGridView;
import com.xf.taihuoniao.app.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class NiceGoodsDetailsFragment extends BaseFragment {

    private int mNum;
    private String mId; // 分类id：随参数保存，系统重建本页（newInstance没有调用）时也在
    private boolean isScreen = false;
    /**
     * Page number sent with each request, starting at 1; the handler reads it to decide between
     * replacing and appending items.
     */
    private int currentItem = 1;
    private int lowNum, highNum;
    private static Context context;
    private static List<NiceGoodsListView> list;
    private List<NiceGoodsProducts> goodsList = new ArrayList<NiceGoodsProducts>();
    private PullToRefreshGridView pullRefresh;
    private GridView grid;
    private TextView nothingTv;
    private NiceGoodsDetailsAdapter goodsAdapter;
    private ProgressBar progressBar;
    /**
     * Scroll position and item count at the last next-page request; -1 means none is recorded, so
     * the next bottom-reached scroll will send a request.
     */
    private int lastSavedFirstVisibleItem = -1;
    private int lastTotalItem = -1;
    private HttpUtils httpUtils;

    /**
     * num must be a valid index into niceGoodsList, since its id is read here and stored in the
     * arguments together with num.
     */
    public static NiceGoodsDetailsFragment newInstance(int num, List<NiceGoodsListView> niceGoodsList, Context appContext) {
        list = niceGoodsList;
        context = appContext;
        NiceGoodsDetailsFragment fragment = new NiceGoodsDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("id", niceGoodsList.get(num).get_id());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page index falls back to 1 and the id to null.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        mId = getArguments() != null ? getArguments().getString("id") : null;
        context = getActivity(); // 重建时也有
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_nicegoodsdetails_grid, container, false);
        progressBar = (ProgressBar) v.findViewById(R.id.item_nicegoods_progressbar);
        pullRefresh = (PullToRefreshGridView) v.findViewById(R.id.item_nicegoods_pullrefresh_grid);
        nothingTv = (TextView) v.findViewById(R.id.item_nicegoods_nothingtv);
        grid = pullRefresh.getRefreshableView();
        grid.setVerticalScrollBarEnabled(false);
        grid.setNumColumns(2);
        // 10dp converted to pixels, used both for the grid padding and for the gaps between cells.
        int dp2px = DensityUtils.dp2px(context, 10);
        grid.setPadding(dp2px, dp2px, dp2px, dp2px);
        grid.setHorizontalSpacing(dp2px);
        grid.setVerticalSpacing(dp2px);
        grid.setEmptyView(nothingTv);
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentItem = 1;
                lastSavedFirstVisibleItem = -1;
                lastTotalItem = -1;
                progressBar.setVisibility(View.VISIBLE);
                DataParser.niceGoodsDetailsParser(THNApplication.uuid, "" + currentItem, mId, isScreen, lowNum, highNum, mHandler);
            }
        });
        pullRefresh.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last item is on screen, e.g. a first visible item of 8 plus 12
                // visible items equals a total of 20.
                boolean loadMore = (firstVisibleItem + visibleItemCount == totalItemCount);
                // visibleItemCount > 0 keeps an empty grid (0 + 0 == 0) from asking for page 2
                // before page 1 arrives. The two saved values stop repeated callbacks at the same
                // spot (first 8, total 20) from asking for the same page again until more items
                // have been added.
                if (visibleItemCount > 0 && loadMore && firstVisibleItem != lastSavedFirstVisibleItem && totalItemCount != lastTotalItem) {
                    lastSavedFirstVisibleItem = firstVisibleItem;
                    lastTotalItem = totalItemCount;
                    currentItem ++;
                    DataParser.niceGoodsDetailsParser(THNApplication.uuid, "" + currentItem, mId, isScreen, lowNum, highNum, mHandler);
                }
            }
        });
        goodsAdapter = new NiceGoodsDetailsAdapter(context, goodsList);
        grid.setAdapter(goodsAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                // position indexes goodsList directly, the same list the adapter shows.
                intent.putExtra("id", goodsList.get(position).get_id());
                startActivity(intent);
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        DataParser.niceGoodsDetailsParser(THNApplication.uuid, "" + currentItem, mId, isScreen, lowNum, highNum, mHandler);
        return v;
    }

    /**
     * Restarts at page 1 with the filter on and the given bounds; progressBar is set in
     * onCreateView, so call this only once the view exists.
     */
    public void screenGoods(int lowNum, int highNum) {
        currentItem = 1;
        isScreen = true;
        lastSavedFirstVisibleItem = -1;
        lastTotalItem = -1;
        this.lowNum = lowNum;
        this.highNum = highNum;
        progressBar.setVisibility(View.VISIBLE);
        DataParser.niceGoodsDetailsParser(THNApplication.uuid, "" + currentItem, mId, isScreen, lowNum, highNum, mHandler);
    }

    /**
     * Turns the filter off and reloads page 1; the old bounds stay stored but are sent with
     * isScreen false.
     */
    public void cancelScreenGoods() {
        isScreen = false;
        currentItem = 1;
        lastSavedFirstVisibleItem = -1;
        lastTotalItem = -1;
        progressBar.setVisibility(View.VISIBLE);
        DataParser.niceGoodsDetailsParser(THNApplication.uuid, "" + currentItem, mId, isScreen, lowNum, highNum, mHandler);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65:
                    // Page 1 comes from the first load, a refresh or a filter change, so the old
                    // items are dropped; later pages are appended.
                    if (currentItem == 1) {
                        goodsList.clear();
                    }
                    // obj holds the product list for the page just requested.
                    List<NiceGoodsProducts> netList = (List<NiceGoodsProducts>) msg.obj;
                    goodsList.addAll(netList);
                    goodsAdapter.notifyDataSetChanged();
                    grid.setFocusable(false);
                    // Asks the parent not to intercept touches, so the grid keeps its own scroll
                    // gestures.
                    grid.getParent().requestDisallowInterceptTouchEvent(true);
                    progressBar.setVisibility(View.GONE);
                    pullRefresh.onRefreshComplete();
                    pullRefresh.setLoadingTime();
                    break;
                case 999:
                    if (currentItem > 1) { // 下一页没取到：退回页码和记下的位置，滑到底时再请求这一页
                        currentItem--;
                        lastSavedFirstVisibleItem = -1;
                        lastTotalItem = -1;
                    }
                    // A failure on page 1 keeps the items already shown; only the spinner and the
                    // refresh state are reset.
                    Toast.makeText(context, R.string.host_failure, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    pullRefresh.onRefreshComplete();
                    break;
            }
        }
    };

}
