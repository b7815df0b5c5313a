/*
 * Shows the user's account page: profile, rank, coin balance and daily sign-in state, plus entry
 * points to orders, addresses, red packets, returns and a customer-service dial sheet.
 * onCreateView inflates the layout. initView binds the views, builds the avatar image options and
 * the phone popup, and shows a waiting dialog. onResume then reads THNApplication's login info.
 * When logged in, it hides the register panel, asks DataParser for user info and sign-in state,
 * and attaches the click listeners; otherwise it shows the register panel. DataParser answers
 * through mHandler, which fills the views, keeps userInfo and accountCheckSign for later clicks,
 * and dismisses the dialog.
 */
package com.xf.taihuoniao.app.mainn.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xf.taihuoniao.app.account.OptRegisterLoginActivity;
import com.xf.taihuoniao.app.account.PersonInfoActivity;
import com.xf.taihuoniao.app.account.RedBagActivity;
import com.xf.taihuoniao.app.account.ReturnGoodsActivity;
import com.xf.taihuoniao.app.account.SetActivity;
import com.xf.taihuoniao.app.account.shoporderlist.ShopOrderListActivity;
import com.xf.taihuoniao.app.base.BaseFragment;
import com.xf.taihuoniao.app.beans.AccountCheckSign;
import com.xf.taihuoniao.app.beans.AccountSign;
import com.xf.taihuoniao.app.beans.UserInfo;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tryuse.SelectAddressActivity;
import com.xf.taihuoniao.app.utils.WaittingDialog;

/**
 * Implements OnClickListener only for the register text and the title bar's settings button; every
 * other view gets an anonymous listener in onResume.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 我的账户
     */
    private GlobalTitleLayout title;
    //用户头像
    private ImageView mAvatar;
    //登录名
    private TextView mUserName;
    //等级
    private TextView mRank;
    /**
     * Level text, filled as "LV" followed by the rank id and drawn in red.
     */
    private TextView mLv;
    //鸟币
    private TextView mBirdCoin;
    //签到
    private TextView mSign;
    //已签到天数
    private TextView mSignDayCount;
    //地址
    private TextView mAddress;
    //红包
    private TextView mRedPacket;
    //客服电话
    private TextView mPhone;
    //全部订单
    private TextView mAllIndent;
    //我的订单
    private TextView mIndent;
    //等待付款
    private TextView mWaitPay;
    //等待发货
    private TextView mWaitDeliver;
    //等待确认收货
    private TextView mWaitReceiver;
    //等待评价
    private TextView mWaitCritical;
    //退货
    private TextView mReturnGoods;
    //注册或登录
    private TextView mRegister;

    /**
     * Latest reply to the sign-in check (handler case 13); stays null until that reply arrives,
     * and the sign button treats null as not yet signed.
     */
    private AccountCheckSign accountCheckSign;


    /**
     * Assigned from ImageLoader.getInstance() in initView, so it is null until the view has been
     * built.
     */
    public ImageLoader imageLoader = null;
    /**
     * Avatar display settings built once in initView: the default avatar for loading, empty URL
     * and failure, memory and disk caching, and a rounded displayer.
     */
    private DisplayImageOptions options = null;

    /**
     * Created in initView and shown there; onResume, the data replies and the sign button share it
     * and each dismisses it only if it is showing.
     */
    private WaittingDialog mDialog;

    /**
     * 客服电话对话框
     */
    private PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        THNApplication.which_activity = 29;
        THNApplication.forPaywayToMain = 29;
        // Views and mDialog must exist before onResume runs, because onResume uses them without
        // null checks.
        initView(view);
        return view;
    }

    /**
     * 用户信息
     */
    private UserInfo userInfo;
    /**
     * Register/login prompt; it is made visible only when the login info reports success but
     * is_login is not "1".
     */
    private RelativeLayout mRelativeRegisterLogin;

    private void initView(View view) {
        mDialog = new WaittingDialog(getActivity());
        title = (GlobalTitleLayout) view.findViewById(R.id.account_main_title);
        title.setTitle("我的账户");
        title.setBackButtonVisibility(false);
        title.setRightSearchButton(false);
        title.setRightShopCartButton(false);
        // Passes this fragment as the listener, so the settings tap reaches onClick, where the
        // global_title_image_set case handles it.
        title.setRightSetButton(this);

        mRegister = (TextView) view.findViewById(R.id.tv_register);
        mRegister.setOnClickListener(this);

        mUserName = (TextView) view.findViewById(R.id.tv_username_account);
        mRelativeRegisterLogin = (RelativeLayout) view.findViewById(R.id.relative_register_login);
        mAddress = (TextView) view.findViewById(R.id.tv_address_account);
        mAllIndent = (TextView) view.findViewById(R.id.tv_all_indent);
        mIndent = (TextView) view.findViewById(R.id.tv_my_indent);
        mBirdCoin = (TextView) view.findViewById(R.id.tv_bird_coin_account);
        mRank = (TextView) view.findViewById(R.id.tv_rank_account);
        mLv = (TextView) view.findViewById(R.id.tv_lv_account);
        mPhone = (TextView) view.findViewById(R.id.tv_phone_account);
        mRedPacket = (TextView) view.findViewById(R.id.tv_red_packet_account);
        mSign = (TextView) view.findViewById(R.id.tv_sign);
        mSignDayCount = (TextView) view.findViewById(R.id.tv_day_count);
        mWaitCritical = (TextView) view.findViewById(R.id.tv_wait_critical);
        mWaitDeliver = (TextView) view.findViewById(R.id.tv_wait_deliver);
        mWaitPay = (TextView) view.findViewById(R.id.tv_wait_pay);
        mWaitReceiver = (TextView) view.findViewById(R.id.tv_wait_receiver);
        mReturnGoods = (TextView) view.findViewById(R.id.tv_return_goods);
        mAvatar = (ImageView) view.findViewById(R.id.image_avatar_account);

        // The popup is built once here and reused by every later showPopupWindow call.
        initPopwindow();

        //设置加载图片设置
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.avatar)//加载中的占位图
                .showImageForEmptyUri(R.mipmap.avatar)//地址为空的占位图
                .showImageOnFail(R.mipmap.avatar)//加载错误的占位图
                .cacheInMemory(true)//缓存到内存
                .cacheOnDisc(true)//缓存到硬盘
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
        // ImageLoader初始化
        imageLoader = ImageLoader.getInstance();
        // Each of the three branches in onResume dismisses this dialog, so it stays up only until
        // the fragment resumes.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Uses "true".equals so that a null success value means not ready and does not throw; in
        // that case only the dialog is dismissed.
        if ("true".equals(THNApplication.getIsLoginInfo().getSuccess())) {
            if ("1".equals(THNApplication.getIsLoginInfo().getIs_login())) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Hides the register prompt before the data arrives, so a logged-in user never
                // sees it while waiting.
                mRelativeRegisterLogin.setVisibility(View.GONE);

                // Both requests report to the same handler, and their replies may arrive in any
                // order; case 11 fills the profile views and case 13 fills the sign views, so
                // neither overwrites the other.
                DataParser.userInfoParser(THNApplication.uuid, mHandler);
                DataParser.parserCheckSign(THNApplication.uuid, mHandler);

                // These listeners are set again on every logged-in resume; setOnClickListener
                // replaces the earlier ones, so taps do not stack.
                mSign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Signs in only when no check reply has arrived or has_sign is not 1. For
                        // example, with has_sign 0 and the dialog hidden, it shows the dialog,
                        // repeats the check and sends the sign request, and replies 13 and 12 then
                        // restyle the button. With has_sign 1 the tap does nothing.
                        if (accountCheckSign == null || 1 != accountCheckSign.getHas_sign()) {
                            if (!mDialog.isShowing()) {
                                mDialog.show();
                                DataParser.parserCheckSign(THNApplication.uuid, mHandler);
                            }
                            DataParser.parserSign(THNApplication.uuid, mHandler);
                        }
                    }
                });

                mPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindow();
                    }
                });

                //头像点击
                mAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                        startActivity(intent);
                    }
                });
                //姓名点击
                mUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                        startActivity(intent);
                    }
                });
                //收货地址点击
                mAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), SelectAddressActivity.class));
                    }
                });
                //红包点击
                mRedPacket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), RedBagActivity.class));
                    }
                });
                //全部订单
                mAllIndent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent allIntent = new Intent(getActivity(), ShopOrderListActivity.class);
                        allIntent.putExtra("flag", "0");
                        startActivity(allIntent);
                    }
                });
                //等待付款
                mWaitPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent payIntent = new Intent(getActivity(), ShopOrderListActivity.class);
                        payIntent.putExtra("optFragmentFlag", "1");
                        startActivity(payIntent);
                    }
                });
                //等待发货
                mWaitDeliver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent deliver = new Intent(getActivity(), ShopOrderListActivity.class);
                        deliver.putExtra("optFragmentFlag", "2");
                        startActivity(deliver);
                    }
                });
                //等待收货
                mWaitReceiver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent receiver = new Intent(getActivity(), ShopOrderListActivity.class);
                        receiver.putExtra("optFragmentFlag", "3");
                        startActivity(receiver);
                    }
                });
                //等待评价
                mWaitCritical.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent critical = new Intent(getActivity(), ShopOrderListActivity.class);
                        critical.putExtra("optFragmentFlag", "4");
                        startActivity(critical);
                    }
                });
                //退货
                mReturnGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ReturnGoodsActivity.class));
                    }
                });
            } else {
                // Not logged in: shows the register prompt, and no listeners are attached on this
                // pass; listeners from an earlier logged-in resume stay on the views.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mRelativeRegisterLogin.setVisibility(View.VISIBLE);
            }
        } else if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Receives DataParser's replies on the thread that created the fragment. Each case checks the
     * type of msg.obj, so a reply with a null or unexpected object changes nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //用户信息
                case 11:
                    if (msg.obj != null && msg.obj instanceof UserInfo) {
                        // Kept so that later sign replies (case 12) can write the streak and sign
                        // status into the same object.
                        userInfo = (UserInfo) msg.obj;
                        // Views change only when the reply's success is the string "true"; on any
                        // other value the dialog is left as it is.
                        if ("true".equals(userInfo.getSuccess())) {
                            mUserName.setText(userInfo.getNickname());
                            mRank.setText("等级：" + userInfo.getRank_title());
                            mLv.setText("LV" + userInfo.getRank_id());
                            mLv.setTextColor(Color.RED);
                            // Concatenating with "" turns the coin value into text whatever type
                            // the getter returns.
                            mBirdCoin.setText(("" + userInfo.getBird_coin()).trim());
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }

                            // Shows the default avatar while loading, for an empty URL and on
                            // failure, then the rounded image; the listener callbacks are empty.
                            imageLoader.displayImage(userInfo.getMedium_avatar_url(), mAvatar, options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                        }
                    }
                    break;

                //签到
                case 12:
                    if (msg.obj != null && msg.obj instanceof AccountSign) {
                        AccountSign accountsign = (AccountSign) msg.obj;
                        // If the user info reply has not arrived yet, the sign result is not
                        // copied into it, and the later user info reply does not bring these
                        // values back.
                        if (userInfo != null) {
                            userInfo.setSignCount(accountsign.getContinuity_times() + "");
                            userInfo.setSignSuccess(accountsign.getSuccess());
                        }
                        // Only a successful sign-in switches the button to the signed style and
                        // shows the streak; a failed reply leaves the button as it was.
                        if ("true".equals(accountsign.getSuccess())) {
                            mSign.setText("已签到");
                            mSign.setBackgroundResource(R.mipmap.sign_bg2x);
                            mSign.setGravity(Gravity.CENTER_HORIZONTAL);
                            mSign.setTextColor(Color.WHITE);
                            mSignDayCount.setText(("" + accountsign.getContinuity_times()).trim());
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    }
                    break;
                //检查是否已签到
                case 13:
                    if (msg.obj != null && msg.obj instanceof AccountCheckSign) {
                        // Stored so that the sign button's click can skip the request when the
                        // user has already signed today.
                        accountCheckSign = (AccountCheckSign) msg.obj;
                        // The streak count is shown in both branches; the signed text, background
                        // and colour are applied only when has_sign is 1. For example, has_sign 0
                        // with a streak of 3 shows "3" and leaves the button unchanged.
                        if (1 == accountCheckSign.getHas_sign()) {
                            mSign.setText("已签到");
                            mSign.setBackgroundResource(R.mipmap.sign_bg2x);
                            mSign.setTextColor(Color.WHITE);
                            mSign.setGravity(Gravity.CENTER_HORIZONTAL);
                            mSignDayCount.setText((accountCheckSign.getContinuity_times() + "").trim());
                        } else {
                            mSignDayCount.setText((accountCheckSign.getContinuity_times() + "").trim());
                        }
                        // Also dismisses the dialog that the sign button shows before it repeats
                        // the check.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                    break;

                //使用全局保存的用户信息刷新界面
                case 999:
                    // Reads THNApplication's stored user info rather than msg.obj; unlike case 11
                    // it does not dismiss the dialog or touch the sign views.
                    mUserName.setText(THNApplication.getUserInfo().getNickname());
                    mRank.setText("等级：" + THNApplication.getUserInfo().getRank_title());
                    mLv.setText("LV" + THNApplication.getUserInfo().getRank_id());
                    mLv.setTextColor(Color.RED);
                    mBirdCoin.setText(("" + THNApplication.getUserInfo().getBird_coin()).trim());

                    imageLoader.displayImage(THNApplication.getUserInfo().getMedium_avatar_url(), mAvatar, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });

                    break;
            }
        }
    };

    /**
     * Handles only the register text and the title bar's settings button; taps from any other view
     * fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                // Opens the register/login screen with no login check, since the prompt is shown
                // only to logged-out users.
                Intent intent = new Intent(getActivity(), OptRegisterLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.global_title_image_set:
                // Opens settings only when is_login is "1"; unlike onResume, it does not check the
                // success field first.
                if ("1".equals(THNApplication.getIsLoginInfo().getIs_login())) {
                    Intent in = new Intent(getActivity(), SetActivity.class);
                    startActivity(in);
                }
                break;
        }
    }

    /**
     * Builds a full-screen, focusable popup with dial and cancel buttons; it needs getActivity to
     * be non-null, so it runs only from initView.
     */
    private void initPopwindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.account_service_telephone, null);
        // MATCH_PARENT in both directions makes the popup cover the screen, and the last argument
        // makes it focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        // A tap on any part of the root view outside the buttons closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // An empty BitmapDrawable is set as the background, which older Android releases need
        // before a PopupWindow can be dismissed with the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        LinearLayout mServiceTel = (LinearLayout) view.findViewById(R.id.linear_service_telephone);
        // Runs on any touch event, including the first press, and returns false, so the event is
        // not consumed and normal handling goes on.
        mServiceTel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        TextView mConfirmTel = (TextView) view.findViewById(R.id.confirm_service_tel);
        mConfirmTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        TextView mCancelTel = (TextView) view.findViewById(R.id.cancel_service_tel);
        mCancelTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Shows the popup built in initView, anchored below the title bar and using the dialogstyle
     * animation; it must not be called before initView has run.
     */
    public void showPopupWindow() {
        //设置动画
        popupWindow.setAnimationStyle(R.style.dialogstyle);
        popupWindow.showAsDropDown(title);
    }
}
