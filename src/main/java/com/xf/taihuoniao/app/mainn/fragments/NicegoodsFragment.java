/*
 * Shows a shop screen as a vertical stack of category blocks, each with a title, a cover image and
 * a grid of goods, under a custom pull-down refresh header. onCreateView inflates the layout, and
 * initView wires the header views and animations, builds the image loader and requests the
 * category data. Replies reach mHandler: what 8 rebuilds every block, 23 updates the cart badge,
 * and 7 ends a refresh. The PullRefreshLayout callbacks drive the header: onPullOut and onPullIn
 * switch the arrow text and animation, onSnapToTop starts a reload guarded by mInLoading, and
 * dataLoadFinished resets the header one second later.
 */
package com.xf.taihuoniao.app.mainn.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xf.taihuoniao.app.adapters.NiceGoodsAdapter;
import com.xf.taihuoniao.app.base.BaseFragment;
import com.xf.taihuoniao.app.beans.NiceGoodsListView;
import com.xf.taihuoniao.app.beans.ShopCartNumber;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.custom.PullRefreshLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.nicegoods.NiceGoodsDetailsActivity;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NicegoodsFragment extends BaseFragment implements
        PullRefreshLayout.OnPullListener, PullRefreshLayout.OnPullStateListener{

    private GlobalTitleLayout title;
    private View view;
    private Context mContext;
    private LinearLayout linearContainer;
    private GridView gridviewNicegoods;
    private TextView tvCategory;
    private ImageView imageviewCategory;
    private BitmapUtils bitmapUtils;
    /**
     * Every NiceGoodsAdapter built in case 8 receives this whole list together with its own block
     * index.
     */
    private List<NiceGoodsListView> niceGoodsList = new ArrayList<NiceGoodsListView>();
    /**
     * Static formatter shared by all instances, used only by formatDate.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private View mProgress;
    private TextView mActionText;
    private TextView mTimeText;
    private View mActionImage;
    private Animation mRotateUpAnimation;
    private Animation mRotateDownAnimation;
    /**
     * True from a snap-to-top reload until dataLoadFinished. While it is set, pull callbacks leave
     * the header text and animation alone.
     */
    private boolean mInLoading = false;
    private PullRefreshLayout mPullLayout;
    private WaittingDialog mLoadDialog;

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cart badge on every resume; case 23 applies the count.
        DataParser.shopCartNumberParser(THNApplication.uuid, mHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_nicegoods, container, false);
        title = (GlobalTitleLayout) view.findViewById(R.id.nicegoods_main_title);
        title.setTitle("商店");
        title.setBackButtonVisibility(false);

        // Stores this screen's value in two static fields on THNApplication.
        THNApplication.which_activity = 26;
        THNApplication.forPaywayToMain = 26;
        // The dialog is created only once, and only while no categories are held; case 8 dismisses
        // it.
        if(mLoadDialog == null){
            if(niceGoodsList != null && niceGoodsList.size() == 0){
                mLoadDialog = new WaittingDialog(getActivity());
                if(!mLoadDialog.isShowing())
                    mLoadDialog.show();
            }
        }

        initView();
        return view;
    }

    private void initView() {
        mContext = getActivity();
        linearContainer = (LinearLayout) view.findViewById(R.id.linear_nicegoods);

        // Arrow animations used by onPullOut, onPullIn and dataLoadFinished.
        mRotateUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_up);
        mRotateDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_down);

        mPullLayout = (PullRefreshLayout)view.findViewById(R.id.pull_container);
        mPullLayout.setOnActionPullListener(this);
        mPullLayout.setOnPullStateChangeListener(this);
        // Enabled here and again in onSnapToTop, and disabled only in dataLoadFinished.
        mPullLayout.setEnableStopInActionView(true);
        mProgress = view.findViewById(R.id.progress);
        mActionImage = view.findViewById(R.id.icon);
        mActionImage.setVisibility(View.VISIBLE);
        mActionText = (TextView)view.findViewById(R.id.pull_note);
        mActionText.setText("下拉刷新");
        mTimeText = (TextView)view.findViewById(R.id.refresh_time);

        // Falls back to internal cache storage when there is no external cache directory.
        String diskCachePath = (getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir() : getActivity().getCacheDir()).getAbsolutePath();
        bitmapUtils = new BitmapUtils(getActivity(), diskCachePath)
                //true表示开启内存缓存
                .configMemoryCacheEnabled(true)
                        // 缓存过期时间
                .configDefaultCacheExpiry(1024 * 1024 * 4)
                        //设置图片最大宽高（压缩）
                .configDefaultBitmapMaxSize(300, 300)
                        //设置图片压缩类型
                .configDefaultBitmapConfig(Bitmap.Config.RGB_565)
                        //设置加载中默认显示的图片
                .configDefaultLoadingImage(R.mipmap.default_nicegoods_horizontal)
                        //设置加载失败的默认显示图片
                .configDefaultLoadFailedImage(R.mipmap.default_nicegoods_horizontal)
                .configThreadPoolSize(5)
                .configDefaultImageLoadAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in))
        ;
        // First category request; case 8 builds the blocks from the reply.
        DataParser.nicegoodsParser(THNApplication.uuid, mHandler);
    }

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    if (msg.obj != null && msg.obj instanceof List<?>) {
                        // Each reply replaces the list and removes all old blocks before inflating
                        // one block per category.
                        niceGoodsList.clear();
                        niceGoodsList.addAll((List<NiceGoodsListView>) msg.obj);
                        if(linearContainer != null)
                            linearContainer.removeAllViews();
                        for (int i = 0; i < niceGoodsList.size(); i++) {
                            View entryView = LayoutInflater.from(mContext).inflate(
                                    R.layout.item_nicegoods_linearlayout, null);
                            gridviewNicegoods = (GridView) entryView
                                    .findViewById(R.id.gridview_nicegoods);
                            tvCategory = (TextView) entryView.findViewById(R.id.tv_category_nicegoods);
                            imageviewCategory = (ImageView) entryView.findViewById(R.id.imageview_big_nicegoods);
                            tvCategory.setText(niceGoodsList.get(i).getTitle());

                            bitmapUtils.display(imageviewCategory, niceGoodsList.get(i).getApp_cover_url());
                            // Each grid gets the full list plus index i, the position of its own
                            // category.
                            gridviewNicegoods
                                    .setAdapter(new NiceGoodsAdapter(niceGoodsList,
                                            mContext, i));
                            // Keeps the grid from taking focus, and asks the grid's parent not to
                            // intercept touch events.
                            gridviewNicegoods.setFocusable(false);
                            gridviewNicegoods.getParent()
                                    .requestDisallowInterceptTouchEvent(true);

                            // 跳转到分类详情界面
                            final int j = i;
                            entryView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(mContext,NiceGoodsDetailsActivity.class);
                                    // Only the block index is passed as the "category" extra, not
                                    // the category object.
                                    intent.putExtra("category", j);
                                    startActivity(intent);
                                }
                            });
                            linearContainer.addView(entryView);
                        }
                    }

                    if(mLoadDialog != null && mLoadDialog.isShowing())
                        mLoadDialog.dismiss();

                    break;
                case 23:
                    if(msg.obj != null && msg.obj instanceof ShopCartNumber){
                        final ShopCartNumber numberCart = (ShopCartNumber) msg.obj;
                        title.setShopCartCountertext(numberCart.getCount()+"");
                    }
                    break;
                // Posted with a delay from onSnapToTop to close the refresh header.
                case 7:
                    dataLoadFinished();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onSnapToTop() {//加载逻辑
        // The guard ignores repeated snaps while a reload is still running.
        if (!mInLoading) {
            mInLoading = true;
            mPullLayout.setEnableStopInActionView(true);
            mActionImage.clearAnimation();
            mActionImage.setVisibility(View.GONE);
            // Replaces the arrow with the progress view and the loading text for the duration of
            // the reload.
            mProgress.setVisibility(View.VISIBLE);
            mActionText.setText(R.string.note_pull_loading);

            DataParser.nicegoodsParser(THNApplication.uuid, mHandler);
            DataParser.shopCartNumberParser(THNApplication.uuid, mHandler);
            // The header resets after a fixed second, whether or not the two replies have arrived.
            mHandler.sendEmptyMessageDelayed(7, 1000L);

        }
    }


    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onPullOut() {
        // When the header is pulled past its threshold, shows the release text and rotates the
        // arrow up, unless a reload is running.
        if (!mInLoading) {
            mActionText.setText(R.string.note_pull_refresh);
            mActionImage.clearAnimation();
            mActionImage.startAnimation(mRotateUpAnimation);
        }
    }

    @Override
    public void onPullIn() {
        // When the header drops back under its threshold, shows the pull-down text and rotates the
        // arrow down, unless a reload is running.
        if (!mInLoading) {
            mActionText.setText(R.string.note_pull_down);
            mActionImage.clearAnimation();
            mActionImage.startAnimation(mRotateDownAnimation);
        }
    }

    private void dataLoadFinished() {
        // The guard makes a message 7 that arrives with no reload running do nothing.
        if (mInLoading) {
            mInLoading = false;
            mPullLayout.setEnableStopInActionView(false);
            mPullLayout.hideActionView();
            mActionImage.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            // If the user is still pulling, the header returns to the release state; otherwise it
            // shows the pull-down text.
            if (mPullLayout.isPullOut()) {
                mActionText.setText(R.string.note_pull_refresh);
                mActionImage.clearAnimation();
                mActionImage.startAnimation(mRotateUpAnimation);
            } else {
                mActionText.setText(R.string.note_pull_down);
            }
            // Stamps the header with the local time this reload finished.
            mTimeText.setText(getString(R.string.note_update_at,
                    formatDate(new Date(System.currentTimeMillis()))));
        }
    }

    /**
     * Formats the date as year-month-day followed by 24-hour time with seconds.
     */
    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

}
