/*
 * Shows the comment list for one topic, whose id comes from the "target_id" intent extra, and lets
 * a logged-in user post a new comment. onCreate requests page 1 through DataParser, and each reply
 * is handled by mHandler. There, page 1 replaces the shared list, later pages append to it, and
 * then the adapter is notified. onScroll asks for the next page once the last row is on screen,
 * and a successful post resets to page 1 and reloads. Both request tags are cancelled when the
 * waiting dialog is cancelled or the activity is destroyed.
 */
package com.xf.taihuoniao.app.tryuse;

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
import android.widget.TextView;
import android.widget.Toast;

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

public class TopicDetailsCommentsActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {
    private GlobalTitleLayout titleLayout;
    private PullToRefreshListView pullToRefreshView;
    private CommentListsAdapter listViewAdapter;
    private WaittingDialog dialog;
    /**
     * Handed to CommentListsAdapter at construction and never reassigned. It is only changed in
     * place, and each change is followed by notifyDataSetChanged.
     */
    private List<TryCommentsBean> list = new ArrayList<TryCommentsBean>();
    private TextView emptyTv;
    private EditText editText;
    private Button commitBtn;
    private String target_id;
    /**
     * 1-based page number sent with each list request. onScroll increments it, and it is set back
     * to 1 before every fresh load.
     */
    private int currentPage = 1;
    /**
     * These hold the first visible position and item count from the last onScroll page request.
     * Both are -1 before any such request and again after page 1 reloads. They keep one
     * end-of-list position from firing repeated requests.
     */
    private int lastFirstVisibleItem = -1;
    private int lastTotalItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentlists);
        // initView must run first because setData uses the title, list, empty view, button and
        // dialog that it creates.
        initView();
        setData();
        currentPage = 1;
        // target_id has already been read by setData, so this first page-1 request carries it.
        DataParser.getTopicDetailsCommentsList(THNApplication.uuid, target_id, currentPage + "", mHandler);
    }

    @Override
    protected void onDestroy() {
        // Cancels both request tags before the activity is torn down.
        cancelNet();
        super.onDestroy();
    }

    private void setData() {
        THNApplication.which_activity = 68;
        target_id = getIntent().getStringExtra("target_id");
        titleLayout.setTitle("话题评论");
        titleLayout.setRightShopCartButton(false);
        titleLayout.setRightSearchButton(false);

        pullToRefreshView.setEmptyView(emptyTv);
        // Pull gestures are off, so paging happens only through onScroll.
        pullToRefreshView.setPullToRefreshEnabled(false);

        commitBtn.setOnClickListener(this);

        // Backing out of the waiting dialog cancels any outstanding list request or post request.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelNet();
            }
        });
    }

    private void initView() {
        StatusBarChange.initWindow(this);
        titleLayout = (GlobalTitleLayout) findViewById(R.id.activity_commentlists_titlelayout);
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.activity_commentlists_listview);
        ListView listView = pullToRefreshView.getRefreshableView();
        listViewAdapter = new CommentListsAdapter(this, list);
        listView.setAdapter(listViewAdapter);
        listView.setOnScrollListener(this);
        emptyTv = (TextView) findViewById(R.id.activity_commentlists_nocomments);

        editText = (EditText) findViewById(R.id.activity_commentlists_edit);
        commitBtn = (Button) findViewById(R.id.activity_commentlists_commitbtn);
        dialog = new WaittingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_commentlists_commitbtn:
                // Only a login flag of exactly "1" allows posting. Any other value, including
                // null, shows a toast and opens the login screen.
                if ("1".equals(THNApplication.getIsLoginInfo().getIs_login())) {
                    // Text shorter than 5 characters is rejected locally. For example, "good" has
                    // 4 characters, so a toast shows and nothing is sent.
                    if (editText.getText().toString().length() < 5) {
                        Toast.makeText(this, R.string.try_details_committoast, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog stays up until the 69 case handles a list reply, such as the
                    // page-1 reload that follows a successful post, or until a 999 message
                    // arrives.
                    dialog.show();
                    DataParser.commitTopicDetailsComments(THNApplication.uuid, target_id, editText.getText().toString(), mHandler);
                } else {
                    Toast.makeText(TopicDetailsCommentsActivity.this, R.string.no_login, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(TopicDetailsCommentsActivity.this, OptRegisterLoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private void cancelNet() {
        NetworkManager.getInstance().cancel("getTopicDetailsCommentsList");
        NetworkManager.getInstance().cancel("commitTopicDetailsComments");
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 69:
                    dialog.dismiss();
                    // Page 1 replaces the list and resets both onScroll markers, so the next
                    // scroll to the end can request page 2 again.
                    if (currentPage == 1) {
                        list.clear();
                        lastFirstVisibleItem = -1;
                        lastTotalItem = -1;
                    }
                    List<TryCommentsBean> parserList = (List<TryCommentsBean>) msg.obj;
                    list.addAll(parserList);
                    listViewAdapter.notifyDataSetChanged();
                    break;
                case 67:
                    String result = (String) msg.obj;
                    // Clears the input and toasts the returned text. It then reloads from page 1
                    // so the new comment appears.
                    editText.setText("");
                    Toast.makeText(TopicDetailsCommentsActivity.this, result, Toast.LENGTH_SHORT).show();
                    // 发表评论成功并刷新
                    currentPage = 1;
                    DataParser.getTopicDetailsCommentsList(THNApplication.uuid, target_id, currentPage + "", mHandler);
                    break;
                case 999:
                    dialog.dismiss();
                    break;
            }
        }

        ;
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Requests the next page when at least one row is visible, the last row is on screen, and
        // both the first position and the total differ from the last request. For example, with 10
        // rows, first=4 and visible=6, 4+6>=10, so page 2 is requested and the markers become 4
        // and 10. Later callbacks at that same spot are ignored.
        if (visibleItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount) && (firstVisibleItem != lastFirstVisibleItem) && (totalItemCount != lastTotalItem)) {
            lastTotalItem = totalItemCount;
            lastFirstVisibleItem = firstVisibleItem;
            currentPage++;
            DataParser.getTopicDetailsCommentsList(THNApplication.uuid, target_id, currentPage + "", mHandler);
        }
    }
}
