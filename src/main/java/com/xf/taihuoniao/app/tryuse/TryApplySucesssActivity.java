/*
 * Shows the success screen after a try-use application. It loads the try-use detail for the id
 * passed in the intent, then the current user's profile, and fills in the avatar, nickname and
 * publish time. The two loads are chained through mHandler, so the profile request is sent only
 * after the detail reply reports success. The detail kept in netList is later reused by the button
 * to open the share window. A waiting dialog covers the whole chain and is dismissed in each of
 * the three cases the handler acts on.
 */
package com.xf.taihuoniao.app.tryuse;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xf.taihuoniao.app.beans.PersonInfo;
import com.xf.taihuoniao.app.beans.TryLeftListView;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.products.Share;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.utils.WaittingDialog;

/**
 * @包名: com.xf.taihuoniao.app.tryuse
 * @类名: TryApplySucesssActivity
 * @项目名称: TaiHuoNiao
 * @描述: 试用申请成功
 */
public class TryApplySucesssActivity extends Activity implements View.OnClickListener {

    // 试用详情-左边listView对象
    private TryLeftListView netList;
    // 个人信息控件
    private ImageView headImg;
    private TextView nameTv, timeTv;
    private Button canvassBtn;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private GlobalTitleLayout titleLayout;
    // 提示框
    private WaittingDialog dialog;
    // 试用详情网络返回的发布时间
    private String publish_time;
    // 试用详情传过来的id
    private String target_id;

    // 分享弹窗的父视图
    private View activity_view;

    /**
     * Created in a field initializer on the main thread, so its messages are handled on the UI
     * thread and can touch views directly; the parser calls receive it and post their replies to
     * it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 84:
                    // The detail is stored before the success check because onClick later reads
                    // its title, share description, cover and share link.
                    netList = (TryLeftListView) msg.obj;
                    if (netList.isSuccess()) {
                        // publish_time is held until the profile reply arrives, so that all three
                        // views are filled together in case 16.
                        publish_time = netList.getPublish_time();
                        DataParser.personInfoParser(THNApplication.uuid, mHandler);
                    } else {
                        // On failure the chain stops and no profile request is made, so the dialog
                        // has to be closed here.
                        dialog.dismiss();
                        Toast.makeText(TryApplySucesssActivity.this,
                                netList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 16:
                    // This is the last step of the chain, so the share button becomes visible only
                    // once both requests have succeeded.
                    dialog.dismiss();
                    canvassBtn.setVisibility(View.VISIBLE);
                    PersonInfo netPersonInfo = (PersonInfo) msg.obj;
                    imageLoader.displayImage(netPersonInfo.getMedium_avatar_url(),
                            headImg, options);
                    nameTv.setText(netPersonInfo.getNickname());
                    timeTv.setText(publish_time);
                    break;

                case 999:
                    dialog.dismiss();
                    // This is the failure reply: the share button is hidden and a generic host
                    // failure text is shown.
                    canvassBtn.setVisibility(View.GONE);
                    Toast.makeText(TryApplySucesssActivity.this, R.string.host_failure,
                            Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    // 初始化
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is kept in activity_view because the share popup needs it as a parent
        // view.
        activity_view = View.inflate(this, R.layout.activity_trysucess, null);
        setContentView(activity_view);

        initView();

        // setData has to run after initView because it uses titleLayout and canvassBtn, and before
        // the request below because it reads target_id from the intent.
        setData();

        dialog.show();
        DataParser.parserTryDetails(THNApplication.uuid, target_id, mHandler);

    }

    @Override
    protected void onDestroy() {
        cancelNet();
        super.onDestroy();
    }

    // 设置数据
    private void setData() {
        target_id = getIntent().getStringExtra("target_id");

        titleLayout.setRightSearchButton(false);
        titleLayout.setTitle("申请成功");
        titleLayout.setRightShopCartButton(false);
        canvassBtn.setOnClickListener(this);
    }

    // 初始化控件
    private void initView() {
        StatusBarChange.initWindow(this);
        titleLayout = (GlobalTitleLayout) findViewById(R.id.activity_trysucess_title);

        headImg = (ImageView) findViewById(R.id.activity_trysucess_headimg);
        nameTv = (TextView) findViewById(R.id.activity_trysucess_name);
        timeTv = (TextView) findViewById(R.id.activity_trysucess_time);
        canvassBtn = (Button) findViewById(R.id.activity_trysucess_button);
        // The same default image is used while loading, for an empty URI and on failure; the large
        // 360 radius gives the avatar rounded corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_backround)
                .showImageForEmptyUri(R.mipmap.default_backround)
                .showImageOnFail(R.mipmap.default_backround).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(360)).build();
        imageLoader = ImageLoader.getInstance();
        dialog = new WaittingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_trysucess_button:
                // Shares the detail that case 84 stored in netList.
                Share.showShareWindow(this, activity_view,
                        netList.getTitle(),
                        netList.getLp_share_desc(),
                        netList.getCover_url(),
                        netList.getLp_share_view_url(),
                        true
                        );
                break;

            default:
                break;
        }
    }

    // 取消网络请求
    private void cancelNet() {
        // Cancels the two pending requests by tag when the screen is destroyed.
        NetworkManager.getInstance().cancel("tryDetails");
        NetworkManager.getInstance().cancel("personInfo");
    }

}
