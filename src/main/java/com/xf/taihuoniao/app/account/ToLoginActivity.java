/*
 * Login chooser screen offering phone login or third-party login through ShareSDK with WeChat,
 * Sina Weibo or QQ. A social button shows the waiting dialog, records the login type and calls
 * authorize, which asks the platform for the user's profile with this activity as listener.
 * onComplete collects gender, avatar, nickname, token and a per-platform user id and passes them
 * to DataParser.thirdLoginParser, whose reply reaches mHandler. The handler then opens
 * BindPhoneActivity when no phone is bound, or marks the user logged in and closes the login
 * screens.
 */
package com.xf.taihuoniao.app.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.ThirdLogin;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mainn.THNMainActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.ActivityUtil;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import java.util.HashMap;

public class ToLoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {
	public static ToLoginActivity instance = null;

	private ImageView mBack;
	private ImageView mClose;
	private TextView mPhone;
	private TextView mQq;
	private TextView mWeChat;
	private TextView mSinaWeiBo;
	private String openidForWeChat;//微信登录的openid
	/**
	 * Read by onComplete to pick where the user id comes from, and sent as "1", "2" or "3" to the
	 * server and to BindPhoneActivity; onClick sets 1 for WeChat, 2 for Sina Weibo, 3 for QQ.
	 */
	private int type = 1;	//登录方式选择,默认是微信
	private String sex; 	//第三方登录返回结果-性别
	private String avatarUrl; 	//第三方登录返回结果-头像
	private String nickName; //第三方登录返回结果-昵称
	private WaittingDialog mDialog;  //等待弹出框
	private String token;
	private String userId;
	/**
	 * Set only by the close button, so only that path plays the down_register exit animation in
	 * finish.
	 */
	private Boolean mFinish = false;
	/**
	 * True while an authorization is pending; cleared on error, cancel, a login reply or message
	 * 999, and read in onResume.
	 */
	private boolean mDialogAppear = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.activity_to_login);
		ShareSDK.initSDK(this);
		instance = this;
		ActivityUtil.getInstance().addActivity(this);
		mDialog = new WaittingDialog(this);
		
		//跳转手机号登录界面
		mPhone = (TextView) findViewById(R.id.tv_phone_number_tologin);
		mPhone.setOnClickListener(this);
		//右上角关闭界面
		mClose = (ImageView) findViewById(R.id.image_close_tologin);
		mClose.setOnClickListener(this);
		//返回上一个界面
		mBack = (ImageView) findViewById(R.id.image_back_tologin);
		mBack.setOnClickListener(this);
		//跳转QQ登录授权
		mQq = (TextView) findViewById(R.id.tv_qq_tologin);
		mQq.setOnClickListener(this);
		//跳转微信登录授权
		mWeChat = (TextView) findViewById(R.id.tv_weixin_tologin);
		mWeChat.setOnClickListener(this);
		//跳转新浪微博登录授权
		mSinaWeiBo = (TextView) findViewById(R.id.tv_weibo_tologin);
		mSinaWeiBo.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the screen returns to the front while authorization is still pending and the dialog
		// is not showing, it is shown again.
		if (mDialogAppear && !mDialog.isShowing()){
			mDialog.show();
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (mFinish)
			overridePendingTransition(0, R.anim.down_register);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back_tologin:
			finish();
			break;
		case R.id.image_close_tologin:
			mFinish = true;
			if (OptRegisterLoginActivity.instance != null){
				OptRegisterLoginActivity.instance.finish();
			}
			finish();
			break;
		case R.id.tv_weixin_tologin:
			mDialogAppear = true;
			if(!mDialog.isShowing()){
				mDialog.show();
			}
			type = 1;
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			break;
		case R.id.tv_weibo_tologin:
			mDialogAppear = true;
			if(!mDialog.isShowing()){
				mDialog.show();
			}
			type = 2;
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;
		case R.id.tv_qq_tologin:
			mDialogAppear = true;
			if(!mDialog.isShowing()){
				mDialog.show();
			}
			type = 3;
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			authorize(qq);
			break;
		case R.id.tv_phone_number_tologin:
			Intent toLoginIntent = new Intent(this,LoginActivity.class);
			startActivity(toLoginIntent);
			break;
		default:
			break;
		}

	}

	//清除旧的授权后重新获取用户信息
	private void authorize(Platform plat) {
		// A still-valid stored account is removed so a fresh authorization runs; showUser(null)
		// then requests the current user's profile and reports to onComplete, onError or onCancel
		// here.
		if (plat != null) {
			if (plat.isValid()) {
				plat.removeAccount();
			}
			plat.setPlatformActionListener(this);
			plat.SSOSetting(false);
			plat.showUser(null);
		}
	}

	/**
	 * 授权回调，action 为 8 时读取用户信息并提交第三方登录
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if(action == Platform.ACTION_USER_INFOR){
			PlatformDb platDB = platform.getDb();
			sex = platDB.getUserGender().toString();
			// Gender becomes the server's code: "f" gives "2", "m" gives "1", anything else "0",
			// the same codes SexActivity sends.
			if("f".equals(sex)){
				sex ="2";
			}else if("m".equals(sex)){
				sex = "1";
			}else{
				sex = "0";
			}
			
			avatarUrl = platDB.getUserIcon().toString();
			nickName = platDB.getUserName().toString();			
			openidForWeChat = platDB.getUserId();	
			token = platDB.getToken().toString();
			userId = null;
			// The id sent differs per platform: QQ uses the "weibo" entry of the platform db,
			// WeChat its "unionid", Weibo the plain user id; the WeChat openid is kept separately.
			if(3 == type){ //qq 
				userId = platform.getDb().get("weibo").toString();
			}else if(1 == type){ //微信
				userId = platform.getDb().get("unionid").toString();
			}else if(2 == type){//新浪微博
				userId = platDB.getUserId().toString();
			}
			// The reply arrives in mHandler, where a ThirdLogin under message 35 drives the next
			// step.
			DataParser.thirdLoginParser(THNApplication.uuid,userId,token,""+type,mHandler);
			
		}
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		mDialogAppear = false;
		if (action == Platform.ACTION_USER_INFOR) {
			mHandler.sendEmptyMessage(38);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		mDialogAppear = false;
		if (action == Platform.ACTION_USER_INFOR) {
			mHandler.sendEmptyMessage(39);
		}
	}

	/**
	 * 38 and 39 come from onError and onCancel; 999 shows the host failure text.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 38:
				if (mDialog.isShowing()){
					mDialog.dismiss();
				}
				Toast.makeText(ToLoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
				break;
			case 39:
				if (mDialog.isShowing()){
					mDialog.dismiss();
				}
				Toast.makeText(ToLoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
				break;
			case 35: //登陆
				if(null != msg.obj && msg.obj instanceof ThirdLogin){
					ThirdLogin thirdLogin = (ThirdLogin) msg.obj;
					mDialogAppear = false;
					if(mDialog.isShowing()){
						mDialog.dismiss();
					}
					// Only a success value of exactly "true" continues; anything else shows a
					// login failure toast and leaves the screen open.
					if("true".equals(thirdLogin.getSuccess())){
						Log.e(">>>", ">>>>>userId>>>"+userId);
						Log.e(">>>", ">>>>>openidForWeChat>>>"+openidForWeChat);
						
						// A has_user of "0" hands the ids, token, profile fields, type and sex
						// code to BindPhoneActivity and keeps this screen open.
						if ("0".equals(thirdLogin.getHas_user())) { // 未绑定手机号码
							Intent intent = new Intent(ToLoginActivity.this,BindPhoneActivity.class);
							intent.putExtra("oid", userId);
							intent.putExtra("oidForWeChat", openidForWeChat);
							intent.putExtra("token", token);
							intent.putExtra("avatarUrl", avatarUrl);
							intent.putExtra("nickName", nickName);
							intent.putExtra("type", ""+type);
							intent.putExtra("sex", sex);
							startActivity(intent);
						} else { // 已绑定手机号码
							// Codes 70, 73 and 79 send a broadcast before finishing; other listed
							// codes just finish, and any unlisted code finishes THNMainActivity's
							// instance and starts a new one.
							switch (THNApplication.which_activity) {
							case 68:
								finish();
								break;
							case 70:
								sendBroadcast(new Intent("com.taihuoniao.app.topicdetails"));
								finish();
								break;
							case 72:
								finish();
								break;
							case 73:
								sendBroadcast(new Intent("com.taihuoniao.app.trydetails"));
								finish();
								break;
							case 74:
								finish();
								break;
							case 75:
								finish();
								break;
							case 79:
								sendBroadcast(new Intent("com.taihuoniao.app.goodsdetails"));
								finish();
								break;
							default:
								THNMainActivity.instance.finish();
								Intent intents = new Intent(ToLoginActivity.this, THNMainActivity.class);
								startActivity(intents);
								break;
							}
							THNApplication.getIsLoginInfo().setIs_login("1");
							mDialog.dismiss();
							if (OptRegisterLoginActivity.instance != null){
								OptRegisterLoginActivity.instance.finish();
							}
							if (ToRegisterActivity.instance != null){
								ToRegisterActivity.instance.finish();
							}
							// This 600 ms delayed finish also closes the screen in the default
							// branch, where the switch does not call finish.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							},600);
						}
					}else{
						Toast.makeText(ToLoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 999: //网络异常
				mDialogAppear = false;
				if (mDialog.isShowing()){
					mDialog.dismiss();
				}
				Toast.makeText(ToLoginActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
