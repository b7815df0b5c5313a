/*
 * Lists the comments for a try-use item whose id comes from the intent, and lets a logged-in user
 * post a new one. onCreate requests the first page, and mHandler merges each reply into
 * commentsList, which is the list the adapter draws from. A post goes through onClick, which
 * checks login and text length. When the post reply arrives, the handler clears the input and
 * reloads page 1, so the new comment appears once the list is replaced. Both request tags are
 * cancelled in onDestroy.
 */
package com.xf.taihuoniao.app.tryuse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xf.taihuoniao.app.account.OptRegisterLoginActivity;
import com.xf.taihuoniao.app.adapters.TryDetailsListViewAdapter;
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

/**
 * @包名: com.xf.taihuoniao.app.tryuse
 * @类名: TryDetailsCommentsActivity
 * @项目名称: TaiHuoNiao
 * @描述: 试用详情评论类
 */
public class TryDetailsCommentsActivity extends Activity implements View.OnClickListener {

    // 自定义title
    private GlobalTitleLayout titleLayout;
    // 上拉刷新下拉加载控件
    private PullToRefreshListView pullToRefreshView;
    // 可刷新的listview
    private ListView listView;
    // 数据源
    private List<TryCommentsBean> commentsList = new ArrayList<TryCommentsBean>();
    // listview适配器
    private TryDetailsListViewAdapter listViewAdapter;
    // 没有数据显示的tv
    private TextView nocomments;
    // 发布评论按钮和EditText
    private Button commit;
    private EditText edittext;
    // 发布试用页面传过来的id
    private String target_id;

    // 提示框
    private WaittingDialog dialog;

    // 控制当前页面号
    private int currenPage = 1;

    // Handler添加试用评论数据源
    private Handler mHandler = new Handler() {
        // Runs on the UI thread because the handler is built there, so it can update the adapter
        // directly.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 获取网络评论数据
                case 83:
                    // Page 1 replaces the list and later pages append to it; for example, after a
                    // post the reload with currenPage 1 clears the old comments before adding the
                    // fresh ones, so nothing shows twice.
                    if (currenPage == 1) {
                        commentsList.clear();
                    }
                    List<TryCommentsBean> netList = (List<TryCommentsBean>) msg.obj;
                    // commentsList is the same object given to the adapter in initView and is only
                    // ever changed in place, never reassigned, so notifyDataSetChanged is enough
                    // to redraw it.
                    commentsList.addAll(netList);
                    listViewAdapter.notifyDataSetChanged();
                    break;

                // 发布评论返回结果
                case 82:
                    // The dialog is shown only for posting, so only this case dismisses it.
                    dialog.dismiss();
                    String netString = (String) msg.obj;
                    Toast.makeText(TryDetailsCommentsActivity.this, netString, Toast.LENGTH_SHORT).show();
                    edittext.setText("");
                    // 更新页数并获取评论数据
                    currenPage = 1;
                    DataParser.getTryDetailsCommentsList(THNApplication.uuid, target_id, "" + currenPage, mHandler);
                    break;

                default:
                    break;
            }
        }
    };

    // 1. onCreate()
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trydetails_comments);

        initView();

        setData();

        // The initial load runs without the waiting dialog, and its reply is handled as case 83.
        DataParser.getTryDetailsCommentsList(THNApplication.uuid, target_id, "" + currenPage, mHandler);
    }

    @Override
    protected void onDestroy() {
        cancelNet();
        super.onDestroy();
    }

    // 设置数据
    private void setData() {
        THNApplication.which_activity = 72;
        //
        target_id = getIntent().getStringExtra("target_id");
        //
        titleLayout.setTitle("评论");
        titleLayout.setRightShopCartButton(false);
        titleLayout.setRightSearchButton(false);
        //
        listView.setCacheColorHint(Color.TRANSPARENT);
        // The ListView shows nocomments whenever the adapter has no items.
        listView.setEmptyView(nocomments);
        //
        commit.setOnClickListener(this);
        //
        pullToRefreshView.setPullToRefreshEnabled(false);
    }

    // 初始化控件
    private void initView() {
        StatusBarChange.initWindow(TryDetailsCommentsActivity.this);
        titleLayout = (GlobalTitleLayout) findViewById(R.id.activity_trydetails_comments_title);

        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.activity_trydetails_comments_listview);
        listView = pullToRefreshView.getRefreshableView();
        listViewAdapter = new TryDetailsListViewAdapter(this, commentsList);
        listView.setAdapter(listViewAdapter);
        nocomments = (TextView) findViewById(R.id.activity_trydetails_comments_nocommentstv);
        edittext = (EditText) findViewById(R.id.activity_trydetails_comments_edittext);
        commit = (Button) findViewById(R.id.activity_trydetails_comments_commitbtn);
        dialog = new WaittingDialog(this);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 发布评论
            case R.id.activity_trydetails_comments_commitbtn:
                // Calling equals on the constant means a null is_login value counts as logged out
                // instead of throwing.
                if ("1".equals(THNApplication.getIsLoginInfo().getIs_login())) {
                    // Text shorter than 5 characters is rejected with a toast: four characters
                    // fail and five pass, and spaces count because the text is not trimmed.
                    if (edittext.getText().toString().length() < 5) {
                        Toast.makeText(this, R.string.try_details_committoast, Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.show();
                        // 提交网络评论
                        DataParser.commitTryDetailsComments(THNApplication.uuid, target_id, edittext.getText().toString(), mHandler);
                    }
                } else {
                    Toast.makeText(this, R.string.no_login, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this,
                            OptRegisterLoginActivity.class);
                    // Flag 72 is the same value stored in which_activity by setData.
                    intent.putExtra("flag", 72);
                    startActivity(intent);
                }

                break;

            default:
                break;
        }
    }

    // 取消网络请求
    private void cancelNet() {
        // Cancels the pending list and post requests by their tags when the screen is destroyed.
        NetworkManager.getInstance().cancel("getTryDetailsCommentsList");
        NetworkManager.getInstance().cancel("commitTryDetailsComment");
    }
}
