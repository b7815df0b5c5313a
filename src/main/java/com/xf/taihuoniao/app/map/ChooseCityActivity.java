/*
 * Shows a city picker and returns the chosen city's latitude, longitude and name to the caller
 * with result code 2. On each resume, DataParser.chooseCityParser is asked to load cities, and the
 * result arrives in mHandler as message 43. The handler then refills cityList, sorts it by pinyin
 * and attaches the search watcher. Typing narrows cityList into filterList, which is shown in a
 * list view that replaces the grid. Taps in either view read the city at that position in the list
 * that view is backed by.
 */
package com.xf.taihuoniao.app.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.xf.taihuoniao.app.adapters.SearchCityGridViewAdapter;
import com.xf.taihuoniao.app.adapters.SearchCityListViewAdapter;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.ChooseCity;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseCityActivity extends BaseActivity {

    /**
     * Full loaded city list, refilled in place on each load and sorted by pinyin afterwards; grid
     * taps index into it, and filterData scans it.
     */
    private List<ChooseCity> cityList = new ArrayList<>();
    /**
     * Current search matches; the list adapter is built over this same object, and filterData
     * refills it in place rather than replacing it.
     */
    private List<ChooseCity> filterList = new ArrayList<>();
    private GridView mCityGridView;
    private SearchCityGridViewAdapter mGridViewAdapter;
    private SearchCityListViewAdapter mListViewAdapter;
    private ListView mSearchListView;
    private EditText mEditText;
    private TextView mEmptyView;
    private String city;
    private TextView mLocationCity;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity, and handleMessage runs there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // city list loaded by DataParser.chooseCityParser
                case 43:
                    // Any other payload leaves the current list and views untouched.
                    if (msg.obj == null || !(msg.obj instanceof List))
                        return;
                    if(cityList != null ){
                        cityList.clear();
                    }
                    // Unchecked cast: the list's elements are assumed to be ChooseCity.
                    cityList.addAll((Collection<? extends ChooseCity>) msg.obj);
                    mGridViewAdapter.updateGridView(cityList);
                    // Entries whose pinyin is "#" go last and all others ascend, e.g. ["#",
                    // "beijing", "anshan"] becomes ["anshan", "beijing", "#"].
                    Collections.sort(cityList, new Comparator<ChooseCity>() {
                        @Override
                        public int compare(ChooseCity lhs, ChooseCity rhs) {
                            // 自定义比较器，按照比较器的排序方式进行排序
                            if(lhs.getPinyin().equals("#")){
                                return rhs.getPinyin().equals("#") ? 0 : 1;
                            }else if(rhs.getPinyin().equals("#")){
                                return -1;
                            }else{
                                return lhs.getPinyin().compareTo(rhs.getPinyin());
                            }
                        }
                    });

                    // Search only works once a load has finished, because the watcher is attached
                    // here and not in initView.
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Filters on every edit, including deletions back to an empty box.
                            filterData(s.toString());
                        }
                    });


                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarChange.initWindow(this);
        setContentView(R.layout.activity_choose_city);
        initTitle();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so the city list is reloaded each time
        // the screen returns to the foreground.
        initData();
    }

    private void initData(){
        DataParser.chooseCityParser(mHandler);
    }

    private void initView(){
        mCityGridView = (GridView) findViewById(R.id.gridview_choose_city);
        mGridViewAdapter = new SearchCityGridViewAdapter(cityList, this);
        mCityGridView.setAdapter(mGridViewAdapter);
        mCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The string concatenation turns a null coordinate or name into the text "null"
                // rather than a null extra.
                intent.putExtra("latitude",""+cityList.get(position).getLat());
                intent.putExtra("longitude",""+cityList.get(position).getLng());
                intent.putExtra("currentCity",""+cityList.get(position).getName());
                // Result code 2 together with these three extras is what a tap on either list
                // sends back.
                setResult(2,intent);
                finish();
            }
        });

        mSearchListView = (ListView) findViewById(R.id.listview_search_city);
        mEmptyView = (TextView) findViewById(R.id.tv_no_city);
        mListViewAdapter = new SearchCityListViewAdapter(filterList, this);
        mSearchListView.setAdapter(mListViewAdapter);
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("latitude",""+filterList.get(position).getLat());
                intent.putExtra("longitude",""+filterList.get(position).getLng());
                intent.putExtra("currentCity",""+filterList.get(position).getName());
                setResult(2,intent);
                finish();
            }
        });

        mLocationCity = (TextView) findViewById(R.id.tv_location_city);
        // Shows the "city" extra passed by the caller as the current location.
        mLocationCity.setText(getIntent().getStringExtra("city"));
        mLocationCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through back handling, so the result code 2 and extras used by list picks
                // are not set here.
                onBackPressed();
            }
        });

        mEditText = (EditText) findViewById(R.id.et_search_choose_city);



    }

    private void initTitle(){
        GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_choose_city);
        title.setTitle("选择城市");
        title.setBackButtonVisibility(true);
        title.setRightSearchButton(false);
        title.setRightShopCartButton(false);
    }

    /**
     * Rebuilds filterList from cityList for the given text and toggles the list view and the "no
     * city" view.
     */
    private void filterData(String filterStr){
        int size = cityList.size();
        // Empty text hides both the result list and the empty view, which brings the grid back;
        // filterList is left as it was.
        if (TextUtils.isEmpty(filterStr)) {
            mSearchListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            filterList.clear();

            for (int i = 0; i < size; i++) {
                String name = ""+cityList.get(i).getName();
                String pinyin = ""+cityList.get(i).getPinyin();
                // A name match may fall anywhere in the name, while pinyin must match at the
                // start, e.g. "sh" matches pinyin "shanghai" but "hai" does not.
                if (name.contains(filterStr) || pinyin.startsWith(filterStr)) {
                    // Records the city's index in the sorted cityList on the matched item.
                    cityList.get(i).setPosition(i);
                    filterList.add(cityList.get(i));
                }
            }
            // The two branches cover every case: no match shows the "no city" text, and any match
            // shows the list.
            if (filterList.isEmpty()) {
                mSearchListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else if (!filterList.isEmpty()) {
                mEmptyView.setVisibility(View.GONE);
                mSearchListView.setVisibility(View.VISIBLE);
            }
        }
        // Runs for empty text as well, so the adapter is refreshed in every case.
        mListViewAdapter.updateListView(filterList);

    }
}
