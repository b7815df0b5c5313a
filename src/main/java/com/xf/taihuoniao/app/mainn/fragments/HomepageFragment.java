/*
 * Builds the home screen: a looping banner pager with indicator dots, a horizontal strip of cards,
 * six fixed hot-product images, a column of special-topic rows, a grid of recommended products and
 * a cart counter in the title bar. Each section is requested through DataParser with mHandler as
 * the callback, and mHandler's cases (3, 4, 5, 6, 21, 23) copy the delivered list into a field,
 * rebuild that section's views and wire taps to detail activities. initView fires the first five
 * requests, onResume asks for the cart count, and a pull-to-refresh in onSnapToTop repeats all six
 * before a delayed message 7 ends the loading state. A background thread started in onCreateView
 * posts to xhandler every three seconds to advance the banner, while MyPagelistener keeps
 * currentItem, the dots and the wrap-around jumps in step with the pager.
 */
package com.xf.taihuoniao.app.mainn.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytetor.common.BitmapUtil;
import com.lidroid.xutils.BitmapUtils;
import com.xf.taihuoniao.app.adapters.AdvHomeAdapter;
import com.xf.taihuoniao.app.adapters.HomeRecommendNewsAdapter;
import com.xf.taihuoniao.app.base.BaseFragment;
import com.xf.taihuoniao.app.beans.HomeAdvViewPager;
import com.xf.taihuoniao.app.beans.HomeHorizontalView;
import com.xf.taihuoniao.app.beans.HomeHotProduce;
import com.xf.taihuoniao.app.beans.HomeRecommendNews;
import com.xf.taihuoniao.app.beans.HomeSpecialListView;
import com.xf.taihuoniao.app.beans.ShopCartNumber;
import com.xf.taihuoniao.app.custom.CustomGridView;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.custom.PullRefreshLayout;
import com.xf.taihuoniao.app.discover.SpecialDetailsActivity;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.nicegoods.NiceGoodsDetailsActivity;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.products.GoodsDetailsActivity;
import com.xf.taihuoniao.app.tools.ConversionUtil;
import com.xf.taihuoniao.app.tools.HorizontalScrollViewTool;
import com.xf.taihuoniao.app.tryuse.EvaluateDetailsActivity;
import com.xf.taihuoniao.app.tryuse.TryDetailsActivity;
import com.xf.taihuoniao.app.utils.DensityUtils;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class HomepageFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullRefreshLayout.OnPullListener, PullRefreshLayout.OnPullStateListener{

    public static final String TAG = "HomepageFragment";
    /**
     * Shared by formatDate; renders the last-refresh time as year-month-day and 24-hour
     * hours:minutes:seconds.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set in onDestroyView and cleared in startThread; the carousel thread leaves its loop once it
     * reads true here.
     */
    private boolean isStop = false;
    /**
     * Becomes true only when a banner message delivers more than one real banner, so a single
     * banner never auto-advances.
     */
    private boolean isStart = false;
    /**
     * True while the user drags or the pager settles; the carousel thread skips its tick then so
     * it does not move the pager mid-gesture.
     */
    private  boolean isFinger = false;
    /**
     * Passed as the third argument of every DataParser.homeAdvViewPager call.
     */
    private String name = "app_index_slide";

    /**
     * Created once in onCreateView; the banner, hot-product and horizontal-strip cases dismiss it
     * when it is still showing.
     */
    private WaittingDialog    mLoadDialog;
    private List<HomeAdvViewPager> advHomeList = new ArrayList<HomeAdvViewPager>();
    private CustomGridView recommendNewsGridView;
    private LinearLayout mHorizontalContainer,linearContainer,pointLinear;
    private View view,mHorizontalView,viewProduceSpecial;
    private ImageView imageViewHot01,imageViewHot02,imageViewHot03,imageViewHot04,imageViewHot05,imageViewHot06,homeSpecialImageView;
    private TextView homeSpecialHeadline,homeSpecialZan;
    private Bitmap pointN,pointY;
    private BitmapUtils bitmapUtils_Viewpager,bitmapUtils_HotProduce,bitmapUtils_Horizontal,bitmapUtils_Special;
    private ViewPager viewPager_adv;
    /**
     * Pager index of the visible banner in the padded list; page 1 is the first real banner, so
     * the lit dot is currentItem - 1.
     */
    private int currentItem = 1;
    private LayoutInflater inflater_adv;
    /**
     * Pager pages for the padded banner list, two more than advHomeList; null until the first
     * banner message arrives.
     */
    private List<ImageView> bannerviews = null;
    private  List<HomeHorizontalView> mHorizontalViewList = new ArrayList<HomeHorizontalView>();
    private List<HomeHotProduce> listHotProduce = new ArrayList<HomeHotProduce>();
    private List<HomeSpecialListView> homeSpecialList = new ArrayList<HomeSpecialListView>();
    private List<HomeRecommendNews> recommendNewslist = new ArrayList<HomeRecommendNews>();
    private GlobalTitleLayout title;
    /**
     * Auto-advance handler on the main thread: each what 0 message from the carousel thread moves
     * the pager one page forward, for example from 3 to 4, and onPageScrolled then wraps a padded
     * end page back to a real one.
     */
    private Handler xhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                currentItem ++;
                viewPager_adv.setCurrentItem(currentItem);
            }
        }
    };

    /**
     * Receives DataParser results on the main thread; msg.what selects the section and msg.obj
     * carries its parsed list, or a ShopCartNumber for the cart count.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 3://轮播图
                    if (msg.obj != null && msg.obj instanceof List){
                        // Old dots and banners are dropped first so a refresh does not stack
                        // indicators on top of earlier ones.
                        pointLinear.removeAllViews();
                        advHomeList.clear();
                        advHomeList.addAll((List<HomeAdvViewPager>)msg.obj);
                        bannerviews = new ArrayList<ImageView>();
                        if (advHomeList != null && advHomeList.size()>0){
                            // 首尾各加一张，用于无限循环轮播
                            final List<HomeAdvViewPager> bannerList = new ArrayList<HomeAdvViewPager>();
                            // With banners [A, B, C] the three steps give [C, A, B, C, A]: C goes
                            // first, the real list is inserted at index 1, and A is added at index
                            // size+1 = 4, the end.
                            bannerList.add(advHomeList.get(advHomeList.size()-1));
                            bannerList.addAll(1, advHomeList);
                            bannerList.add(advHomeList.size()+1, advHomeList.get(0));
                            // One full-screen, center-cropped ImageView per padded entry, so the
                            // pager has advHomeList.size() + 2 pages.
                            for (int i=0;i<bannerList.size();i++){
                                ImageView img = new ImageView(getActivity());
                                img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                bitmapUtils_Viewpager.display(img, bannerList.get(i).getCover_url());
                                // j freezes the loop index so each click listener reads its own
                                // entry of bannerList.
                                final int j = i;
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        // The banner's type picks the target activity and its
                                        // web_url value is passed as the id; types 2 and 5 use the
                                        // key id, types 4 and 6 use _id, and any other type
                                        // returns without starting anything.
                                        switch (bannerList.get(j).getType()) {
                                            case "2":
                                                intent.setClass(getActivity(),GoodsDetailsActivity.class);
                                                intent.putExtra("id",bannerList.get(j).getWeb_url());
                                                break;
                                            case "5":
                                                intent.setClass(getActivity(),TryDetailsActivity.class);
                                                intent.putExtra("id",bannerList.get(j).getWeb_url());
                                                break;
                                            case "6":
                                                intent.setClass(getActivity(),EvaluateDetailsActivity.class);
                                                intent.putExtra("_id",bannerList.get(j).getWeb_url());
                                                break;
                                            case "4":
                                                intent.setClass(getActivity(), SpecialDetailsActivity.class);
                                                intent.putExtra("_id",bannerList.get(j).getWeb_url());
                                                break;
                                            default:
                                                return;
                                        }
                                        startActivity(intent);
                                    }
                                });
                                bannerviews.add(img);
                            }

                            viewPager_adv.setAdapter(new AdvHomeAdapter(bannerviews));
                            viewPager_adv.setOnPageChangeListener(new MyPagelistener());
                            // Starting on page 1 shows the first real banner, matching the first
                            // dot that addPointToLinear lights.
                            viewPager_adv.setCurrentItem(1);

                            addPointToLinear();

                            // With one banner the pager still holds three pages, but the carousel
                            // thread never posts, so it stays put.
                            isStart = advHomeList.size() > 1;

                        }else {
                            // An empty banner list hides the pager; the dots were already cleared
                            // above.
                            viewPager_adv.setVisibility(View.GONE);
                        }

                    }
                    // Runs even when msg.obj is not a list, so any banner message ends the waiting
                    // dialog.
                    if (mLoadDialog.isShowing()){
                        mLoadDialog.dismiss();
                    }
                    break;
                case 4://热销产品
                    if (msg.obj!=null&&msg.obj instanceof List){
                        listHotProduce.clear();
                        listHotProduce.addAll((List<HomeHotProduce>)msg.obj);
                        // Reads entries 0 to 5 directly, so this case expects at least six hot
                        // products, one per fixed image view.
                        bitmapUtils_HotProduce.display(imageViewHot01, listHotProduce.get(0).getCover_url());
                        bitmapUtils_HotProduce.display(imageViewHot02, listHotProduce.get(1).getCover_url());
                        bitmapUtils_HotProduce.display(imageViewHot03, listHotProduce.get(2).getCover_url());
                        bitmapUtils_HotProduce.display(imageViewHot04, listHotProduce.get(3).getCover_url());
                        bitmapUtils_HotProduce.display(imageViewHot05, listHotProduce.get(4).getCover_url());
                        bitmapUtils_HotProduce.display(imageViewHot06, listHotProduce.get(5).getCover_url());
                        if (mLoadDialog.isShowing()){
                            mLoadDialog.dismiss();
                        }

                        // Each listener reads listHotProduce at tap time, so after a refresh the
                        // same slot opens whatever product now sits at its index.
                        imageViewHot01.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),GoodsDetailsActivity.class);
                                intent.putExtra("id",listHotProduce.get(0).getWeb_url());
                                startActivity(intent);
                            }
                        });
                        imageViewHot02.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),GoodsDetailsActivity.class);
                                intent.putExtra("id",listHotProduce.get(1).getWeb_url());
                                startActivity(intent);
                            }
                        });
                        imageViewHot03.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),GoodsDetailsActivity.class);
                                intent.putExtra("id",listHotProduce.get(2).getWeb_url());
                                startActivity(intent);
                            }
                        });
                        imageViewHot04.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),GoodsDetailsActivity.class);
                                intent.putExtra("id",listHotProduce.get(3).getWeb_url());
                                startActivity(intent);
                            }
                        });
                        imageViewHot05.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),GoodsDetailsActivity.class);
                                intent.putExtra("id",listHotProduce.get(4).getWeb_url());
                                startActivity(intent);
                            }
                        });
                        imageViewHot06.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),GoodsDetailsActivity.class);
                                intent.putExtra("id",listHotProduce.get(5).getWeb_url());
                                startActivity(intent);
                            }
                        });
                    }
                    break;
                case 5://专题评鉴
                    if (msg.obj != null && msg.obj instanceof List){
                        homeSpecialList.clear();
                        homeSpecialList.addAll((List<HomeSpecialListView>) msg.obj);
                        // Rows are rebuilt from scratch on each delivery so a refresh replaces the
                        // list rather than appending to it.
                        if (linearContainer != null) {
                            linearContainer.removeAllViews();
                        }
                        for (int i=0;i<homeSpecialList.size();i++){

                            // Inflated without a parent, so layout attributes on the row's root
                            // are ignored and linearContainer supplies default params on addView.
                            viewProduceSpecial = LayoutInflater.from(getActivity()).inflate(R.layout.item_homepage_special_produce, null);

                            // These fields are overwritten for every row, so after the loop they
                            // point at the last row's views.
                            homeSpecialImageView = (ImageView) viewProduceSpecial.findViewById(R.id.imageview_special_home_item);
                            homeSpecialZan = (TextView) viewProduceSpecial.findViewById(R.id.tv_zan_special_home_item);
                            ImageView imageZanSpecial = (ImageView) viewProduceSpecial.findViewById(R.id.image_zan_special_home_item);
                            homeSpecialHeadline = (TextView) viewProduceSpecial.findViewById(R.id.tv_headline_special_home_item);

                            homeSpecialZan.setText(""+homeSpecialList.get(i).getLove_count());
                            homeSpecialHeadline.setText(homeSpecialList.get(i).getTitle());

                            bitmapUtils_Special.display(homeSpecialImageView,homeSpecialList.get(i).getCover_url());

                            final int j = i;
                            viewProduceSpecial.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(),SpecialDetailsActivity.class);
                                    // homeSpecialList is read at tap time with the captured index
                                    // j, and the topic's _id goes to the detail screen.
                                    intent.putExtra("_id",homeSpecialList.get(j).get_id());
                                    getActivity().startActivity(intent);
                                }
                            });
                            linearContainer.addView(viewProduceSpecial);
                        }
                    }
                    break;
                case 6://推荐新品
                    if (msg.obj != null&&msg.obj instanceof List){
                        recommendNewslist.clear();
                        recommendNewslist.addAll((List<HomeRecommendNews>) msg.obj);
                        // A new adapter over recommendNewslist on each delivery; onItemClick
                        // indexes the same list by grid position.
                        recommendNewsGridView.setAdapter(new HomeRecommendNewsAdapter(recommendNewslist,getActivity()));
                    }

                    break;
                case 7://下拉刷新结束
                    // Posted by onSnapToTop one second after it fires its requests.
                    dataLoadFinished();
                    break;
                case 21://好物横向列表
                    if (msg.obj != null && msg.obj instanceof List){
                        mHorizontalViewList.clear();
                        mHorizontalViewList.addAll((Collection<? extends HomeHorizontalView>) msg.obj);
                        if (mHorizontalContainer != null) {
                            mHorizontalContainer.removeAllViews();
                        }

                        for (int i=0;i<mHorizontalViewList.size();i++){
                            // mHorizontalView is reassigned for each card; each listener uses its
                            // own j rather than this field.
                            mHorizontalView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_scrollcontainer,null);
                            // Only the last card gets WRAP_CONTENT RelativeLayout params and a top
                            // padding of 10dp converted to pixels; the other cards get the params
                            // the container assigns on addView.
                            if (i == mHorizontalViewList.size()-1){
                                mHorizontalView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHorizontalView.getLayoutParams();
                                lp.topMargin = ConversionUtil.dip2px(getActivity(), 10);
                                mHorizontalView.setPadding(0,lp.topMargin,0,0);
                            }

                            ImageView imageView_scrollcontainer = (ImageView) mHorizontalView.findViewById(R.id.imageView_scrollcontainer_home);
                            TextView tv_scrollcontainer = (TextView) mHorizontalView.findViewById(R.id.tv_scrollcontainer_home);

                            tv_scrollcontainer.setText(mHorizontalViewList.get(i).getTitle());
                            bitmapUtils_Horizontal.display(imageView_scrollcontainer,mHorizontalViewList.get(i).getApp_cover_url());
                            final int j = i;
                            mHorizontalView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(),NiceGoodsDetailsActivity.class);
                                    // Passes the card's position in the strip as category and a
                                    // category_id value taken from the same list item.
                                    intent.putExtra("category",j);
                                    intent.putExtra("category_id",mHorizontalViewList.get(j).getApp_cover_url());
                                    startActivity(intent);
                                }
                            });

                            mHorizontalContainer.addView(mHorizontalView);
                        }
                        if (mLoadDialog.isShowing()){
                            mLoadDialog.dismiss();
                        }
                    }
                    break;
                case 23://购物车
                    // Only a ShopCartNumber payload updates the title bar counter; any other
                    // payload is ignored.
                    if (msg.obj != null && msg.obj instanceof ShopCartNumber){
                        ShopCartNumber numberCart = (ShopCartNumber) msg.obj;
                        title.setShopCartCountertext(""+numberCart.getCount());
                    }
                    break;

            }
        }
    };
    private PullRefreshLayout mPullLayout;
    private View mProgress;
    private View mActionImage;
    private TextView mActionText;
    private TextView mTimeText;
    private Animation mRotateUpAnimation;
    private Animation mRotateDownAnimation;
    /**
     * Guards the pull-to-refresh cycle: set in onSnapToTop, cleared in dataLoadFinished, and while
     * true the pull-in and pull-out callbacks leave the header alone.
     */
    private boolean mInLoading = false;

    public HomepageFragment() {
    }

    @Override
    public void onSnapToTop() {
        if (!mInLoading) {
            mInLoading = true;
            // Keeps the header open with the progress view while loading, in place of the arrow.
            mPullLayout.setEnableStopInActionView(true);
            mActionImage.clearAnimation();
            mActionImage.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            mActionText.setText(R.string.note_pull_loading);


            // Re-requests all six sections, the cart count included, each answered later through
            // mHandler.
            DataParser.homeAdvViewPager(THNApplication.uuid,mHandler,name);
            DataParser.homeProduceSpecialParser(THNApplication.uuid,mHandler);
            DataParser.homeRecommendNewProduceParser(THNApplication.uuid, mHandler);
            DataParser.shopCartNumberParser(THNApplication.uuid, mHandler);
            DataParser.homeHotProduce(THNApplication.uuid, mHandler);
            DataParser.homeHorizontalViewPaser(THNApplication.uuid,mHandler);

            // Ends the loading state after a fixed 1000 ms whatever the responses do; each section
            // still updates whenever its own message lands.
            mHandler.sendEmptyMessageDelayed(7, 1000);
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
        // Pulled far enough to trigger: the hint switches to note_pull_refresh and the arrow runs
        // the rotate-up animation.
        if (!mInLoading) {
            mActionText.setText(R.string.note_pull_refresh);
            mActionImage.clearAnimation();
            mActionImage.startAnimation(mRotateUpAnimation);
        }
    }

    @Override
    public void onPullIn() {
        // Pulled back below the trigger point: the hint returns to note_pull_down and the arrow
        // rotates down.
        if (!mInLoading) {
            mActionText.setText(R.string.note_pull_down);
            mActionImage.clearAnimation();
            mActionImage.startAnimation(mRotateDownAnimation);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes recommendNewslist because the grid's adapter is built from that list in
        // case 6.
        Intent intent = new Intent(getActivity(),GoodsDetailsActivity.class);
        intent.putExtra("id",recommendNewslist.get(position).get_id());
        startActivity(intent);
    }

    /**
     * Undoes what onSnapToTop set up: lets the header close, swaps the progress view back to the
     * arrow and records the refresh time.
     */
    private  void dataLoadFinished(){
        if (mInLoading){
            mInLoading = false;
            mPullLayout.setEnableStopInActionView(false);
            mPullLayout.hideActionView();
            mActionImage.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);


            // If the user is still pulling when loading ends, the header shows the release hint
            // and up arrow again rather than the pull-down hint.
            if (mPullLayout.isPullOut()) {
                mActionText.setText(R.string.note_pull_refresh);
                mActionImage.clearAnimation();
                mActionImage.startAnimation(mRotateUpAnimation);
            } else {
                mActionText.setText(R.string.note_pull_down);
            }
            // Stamps the current time through formatDate into the note_update_at format string.
            mTimeText.setText(getString(R.string.note_update_at, formatDate(new Date(System.currentTimeMillis()))));
        }
    }

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    private void selectPointInLinear() {
        // Lights the dot at currentItem - 1 and greys the rest; with three banners currentItem 3
        // lights dot 2. On padded pages 0 and 4 no dot matches, until the wrap jump selects a real
        // page and this runs again.
        for (int i=0;i<advHomeList.size();i++){
            ImageView img = (ImageView) pointLinear.getChildAt(i);
            // Skips indices with no dot view, so a dot row shorter than the list leaves the rest
            // untouched.
            if (img != null){
                if (i == currentItem-1){
                    img.setImageBitmap(pointY);
                }else {
                    img.setImageBitmap(pointN);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homepage,container,false);
        this.title = (GlobalTitleLayout) view.findViewById(R.id.home_main_title);
        title.setTitle("首页");
        title.setBackButtonVisibility(false);
        THNApplication.forPaywayToMain = 25;
        THNApplication.which_activity = 25;
        // The waiting dialog is created and shown only on the first creation while the horizontal
        // strip is still empty; later view creations keep the existing dialog without showing it
        // again.
        if (mLoadDialog == null && mHorizontalViewList != null && mHorizontalViewList.size() == 0){
            mLoadDialog = new WaittingDialog(getActivity());
            if (!mLoadDialog.isShowing()){
                mLoadDialog.show();
            }
        }
        inflater_adv = inflater;
        initView();
        // startThread captures the view just inflated, so a later onCreateView's new view ends
        // this thread's loop.
        startThread();
        return view;
    }

    private void startThread(){
        isStop = false; // 视图重建后轮播重新开始
        final View carouselView = view; // 旧视图的轮播线程随旧视图结束
        new Thread(){
            @Override
            public void run() {
                while(!isStop && carouselView == view){
                    try {
                        // Sleeps three seconds per tick; an interrupt is printed and the loop
                        // carries on.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Posts only when there are several banners and no gesture is in progress; the
                    // page change itself happens on the main thread in xhandler.
                    if (isStart&&!isFinger){
                        xhandler.sendEmptyMessage(0);
                    }
                }
            };
        }.start();
    }

    private void initView() {
        pointLinear = (LinearLayout) view.findViewById(R.id.fragment_home_point_linear);
        // Indicator bitmaps: pointN for inactive dots, pointY for the active one.
        pointN = BitmapUtil.decodeResource(getActivity(), R.mipmap.point_grey);
        pointY = BitmapUtil.decodeResource(getActivity(), R.mipmap.point_white);
        viewPager_adv = (ViewPager) view.findViewById(R.id.viewPager_home_advv);
        mHorizontalContainer = (LinearLayout) view.findViewById(R.id.linearlayout_container_homepage);
        HorizontalScrollViewTool.elasticPadding((HorizontalScrollView) view.findViewById(R.id.horizontalScrollView_homepage),200);
        imageViewHot01 = (ImageView) view.findViewById(R.id.imageview_hot01);
        imageViewHot02 = (ImageView) view.findViewById(R.id.imageview_hot02);
        imageViewHot03 = (ImageView) view.findViewById(R.id.imageview_hot03);
        imageViewHot04 = (ImageView) view.findViewById(R.id.imageview_hot04);
        imageViewHot05 = (ImageView) view.findViewById(R.id.imageview_hot05);
        imageViewHot06 = (ImageView) view.findViewById(R.id.imageview_hot06);
        linearContainer = (LinearLayout) view.findViewById(R.id.linear_producedissertation_listview);
        recommendNewsGridView = (CustomGridView) view.findViewById(R.id.customgridview_recommendnews);
        recommendNewsGridView.setOnItemClickListener(this);
        // Not focusable, so the grid does not take focus away from the surrounding layout.
        recommendNewsGridView.setFocusable(false);


        mRotateUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_up);
        mRotateDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_down);
        mPullLayout = (PullRefreshLayout) view.findViewById(R.id.pull_container);
        //设置下拉刷新头部监听
        mPullLayout.setOnActionPullListener(this);
        //设置refresh_pull状态变化监听
        mPullLayout.setOnPullStateChangeListener(this);
        // Lets the header stay open on the action view while a refresh is running.
        mPullLayout.setEnableStopInActionView(true);
        //刷新图标
        mProgress = view.findViewById(R.id.progress);
        mActionImage = view.findViewById(R.id.icon);
        mActionImage.setVisibility(View.VISIBLE);
        mActionText = (TextView) view.findViewById(R.id.pull_note);
        mActionText.setText("下拉刷新");
        mTimeText = (TextView) view.findViewById(R.id.refresh_time);


        // Uses the external cache directory when it exists and falls back to the internal cache
        // directory when getExternalCacheDir returns null.
        final String diskCachePath = (getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir() : getActivity().getCacheDir()).getAbsolutePath();
        // The four loaders share the disk cache path, a 300x300 max decode size, RGB_565, five
        // threads, a fade-in and a default cache expiry of 4*1024*1024 = 4,194,304; they differ
        // only in the placeholder shown while loading and on failure.
        bitmapUtils_Viewpager = new BitmapUtils(getActivity(),diskCachePath).configMemoryCacheEnabled(true)
                .configDefaultCacheExpiry(4*1024*1024)
                .configDefaultBitmapMaxSize(300, 300)
                .configDefaultBitmapConfig(Bitmap.Config.RGB_565)
                .configDefaultLoadingImage(R.mipmap.default_viewpager_home)
                .configDefaultLoadFailedImage(R.mipmap.default_viewpager_home)
                .configThreadPoolSize(5).configDefaultImageLoadAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        bitmapUtils_HotProduce = new BitmapUtils(getActivity(),diskCachePath).configMemoryCacheEnabled(true)
                .configDefaultCacheExpiry(4*1024*1024)
                .configDefaultBitmapMaxSize(300, 300)
                .configDefaultBitmapConfig(Bitmap.Config.RGB_565)
                .configDefaultLoadingImage(R.mipmap.default_hot_produce)
                .configDefaultLoadFailedImage(R.mipmap.default_hot_produce)
                .configThreadPoolSize(5).configDefaultImageLoadAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        bitmapUtils_Horizontal = new BitmapUtils(getActivity(),diskCachePath).configMemoryCacheEnabled(true)
                .configDefaultCacheExpiry(4*1024*1024)
                .configDefaultBitmapMaxSize(300, 300)
                .configDefaultBitmapConfig(Bitmap.Config.RGB_565)
                .configDefaultLoadingImage(R.mipmap.horizontal_home)
                .configDefaultLoadFailedImage(R.mipmap.horizontal_home)
                .configThreadPoolSize(5).configDefaultImageLoadAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        bitmapUtils_Special = new BitmapUtils(getActivity(),diskCachePath).configMemoryCacheEnabled(true)
                .configDefaultCacheExpiry(4*1024*1024)
                .configDefaultBitmapMaxSize(300, 300)
                .configDefaultBitmapConfig(Bitmap.Config.RGB_565)
                .configDefaultLoadingImage(R.mipmap.special_home)
                .configDefaultLoadFailedImage(R.mipmap.special_home)
                .configThreadPoolSize(5).configDefaultImageLoadAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));

        // The first load requests five sections; the cart count comes from onResume, which runs
        // after the view is created.
        DataParser.homeAdvViewPager(THNApplication.uuid,mHandler,name);
        DataParser.homeHotProduce(THNApplication.uuid, mHandler);
        DataParser.homeProduceSpecialParser(THNApplication.uuid,mHandler);
        DataParser.homeRecommendNewProduceParser(THNApplication.uuid,mHandler);
        DataParser.homeHorizontalViewPaser(THNApplication.uuid,mHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the counter is requested again each time the fragment returns
        // to the foreground.
        DataParser.shopCartNumberParser(THNApplication.uuid, mHandler);
    }

    private void addPointToLinear() {
        // One dot per real banner, not per padded page; dot 0 starts lit to match pager page 1.
        for (int i=0;i<advHomeList.size();i++){
            ImageView img = new ImageView(getActivity());
            img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img.getLayoutParams();
            // 1dp on each side, converted to pixels, spaces the dots apart.
            lp.leftMargin = DensityUtils.dp2px(getActivity(),1);
            lp.rightMargin = DensityUtils.dp2px(getActivity(), 1);
            if (i == 0){
                img.setImageBitmap(pointY);
            }else {
                img.setImageBitmap(pointN);
            }
            pointLinear.addView(img);
        }
    }

    @Override
    public void onDestroyView() {
        // The carousel thread checks the flag only at the top of its loop, so it ends within about
        // one three-second tick.
        isStop = true;
        super.onDestroyView();
    }

    /**
     * Keeps the banner pager, currentItem and the dots in step, and performs the silent
     * wrap-around jumps at the padded ends.
     */
    class MyPagelistener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int state) {
            // Settling counts as a gesture too, so after an auto-advance the thread skips ticks
            // until the pager is idle again.
            if (state == ViewPager.SCROLL_STATE_DRAGGING||state == ViewPager.SCROLL_STATE_SETTLING) {
                isFinger = true;
            }
            else
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                isFinger = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Once a padded end page fully settles (offset 0), jumps without animation to the real
            // page it copies: with [C, A, B, C, A] page 0 jumps to size-2 = 3, the real C, and
            // page 4 jumps to 1, the real A.
            if (position == 0 && positionOffset == 0.0f){
                viewPager_adv.setCurrentItem(bannerviews.size()-2,false);
            } else if (position == bannerviews.size()-1 && positionOffset == 0.0f){
                viewPager_adv.setCurrentItem(1,false);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Stores the page that xhandler increments on the next tick, then redraws the dots.
            currentItem = position;
            selectPointInLinear();
        }

    }

}
