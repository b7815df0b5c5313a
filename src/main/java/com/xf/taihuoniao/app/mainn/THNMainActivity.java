/*
 * Hosts the main screen: a bottom RadioGroup of five tabs, each showing a lazily created fragment
 * in R.id.main_container after every other fragment is hidden. onCreate shows a waiting dialog and
 * requests login state through DataParser with mHandler; message 31 or 999 closes that dialog. It
 * also registers a receiver that shows pushed messages as toasts, then picks the starting tab in
 * init. Tab switches write codes 25 to 29 into THNApplication.forPaywayToMain and which_activity,
 * and init reads forPaywayToMain back to reopen that tab for a logged-in user. Back must be
 * pressed twice within two seconds to exit.
 */
package com.xf.taihuoniao.app.mainn;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.update.UmengUpdateAgent;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.IsLogin;
import com.xf.taihuoniao.app.mainn.fragments.AccountFragment;
import com.xf.taihuoniao.app.mainn.fragments.DiscoverFragment;
import com.xf.taihuoniao.app.mainn.fragments.HomepageFragment;
import com.xf.taihuoniao.app.mainn.fragments.NicegoodsFragment;
import com.xf.taihuoniao.app.mainn.fragments.TryFragment;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.ActivityUtil;
import com.xf.taihuoniao.app.tools.ToolNetwork;
import com.xf.taihuoniao.app.utils.WaittingDialog;

import jpush.JPushUtil;

public class THNMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	
	private HomepageFragment homepageFragment;
	private NicegoodsFragment nicegoodsFragment;
	private DiscoverFragment discoverFragment;
	private TryFragment tryFragment;
	private AccountFragment accountFragment;
	
	private FragmentManager supportFragmentManager;
	private WaittingDialog mDialog=null;
	private ToolNetwork toolNetwork = null;
	private long exitTime = 0;
	private boolean hasHideSystemUi;
	private IsLogin isLogin = null;
	
	private SystemBarTintManager tintManager;
	private View mDecorView;
	
	private RadioGroup radioGroup_menu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.update(this);
		// Publishes this activity through the static instance field.
		instance = this;
		
		ActivityUtil.getInstance().addActivity(this);
		
		initWindow();
		
		setContentView(R.layout.activity_thnmain);
		
		mDialog = new WaittingDialog(THNMainActivity.this);
		// The dialog stays up until mHandler gets the login reply or a failure.
		if(!mDialog.isShowing())
			mDialog.show();
		
		// Asynchronous: mHandler was created on the main thread, so its reply cannot be handled
		// before onCreate returns.
		DataParser.isLoginParser(THNApplication.uuid, mHandler);
		
		registerMessageReceiver();
		init();
	}

	
	private void init(){
		
		radioGroup_menu = (RadioGroup)findViewById(R.id.main_tab_bar);
		radioGroup_menu.setOnCheckedChangeListener(this);
		supportFragmentManager = getSupportFragmentManager();
		
		// This reads the cached login info, not the reply just requested, which arrives later.
		// Calling check fires onCheckedChanged and so changeFragment. If the user is logged in and
		// forPaywayToMain is not 25 to 29, no tab is checked and no fragment is shown.
		if("1".equals(THNApplication.getIsLoginInfo().getIs_login())){
			switch (THNApplication.forPaywayToMain) {
			case 25: radioGroup_menu.check(R.id.main_tab_bar_homepage);
				break;
			case 26: radioGroup_menu.check(R.id.main_tab_bar_nicegoods);
				break;
			case 27: radioGroup_menu.check(R.id.main_tab_bar_discover);
				break;
			case 28: radioGroup_menu.check(R.id.main_tab_bar_try);
				break;
			case 29: radioGroup_menu.check(R.id.main_tab_bar_account);
				break;
			}
		}else{
			radioGroup_menu.check(R.id.main_tab_bar_homepage);
		}
		
		toolNetwork=ToolNetwork.getInstance();
		toolNetwork.init(this);
		if(!toolNetwork.isAvailable()){
			Toast.makeText(this, "当前网络状态不可用", Toast.LENGTH_SHORT).show();
		}else {
			toolNetwork.getNetworkType();
			Toast.makeText(this, "当前网络状态为"+toolNetwork.getNetworkType(), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		changeFragment(checkedId);
	}
	
	/**
	 * Uses two committed transactions: goneFragment hides every existing fragment, then this one
	 * either adds a new fragment or shows the stored one. A fragment that was just added is
	 * visible without a show call.
	 */
	private void changeFragment(int checkId) {
		goneFragment();
		FragmentTransaction ft = supportFragmentManager.beginTransaction();
		
		switch (checkId) {
		case R.id.main_tab_bar_homepage:
			if (homepageFragment == null) {
				homepageFragment = new HomepageFragment();
				ft.add(R.id.main_container, homepageFragment);
			} else {
				THNApplication.forPaywayToMain=25;
				THNApplication.which_activity=25;
				ft.show(homepageFragment);
			}
			// These lines run on every homepage selection, including the first add. So homepage
			// always records code 25, while the other tabs record their code only when their
			// fragment already exists.
			THNApplication.forPaywayToMain=25;
			THNApplication.which_activity=25;
			ft.show(homepageFragment);
			break;
		case R.id.main_tab_bar_nicegoods:
			if (nicegoodsFragment == null) {
				nicegoodsFragment = new NicegoodsFragment();
				ft.add(R.id.main_container, nicegoodsFragment);
			} else {
				THNApplication.forPaywayToMain=26;
				THNApplication.which_activity=26;
				ft.show(nicegoodsFragment);
			}
			break;
		case R.id.main_tab_bar_discover:

			if (discoverFragment == null) {
				discoverFragment = new DiscoverFragment();
				ft.add(R.id.main_container, discoverFragment);
			} else {
				THNApplication.forPaywayToMain=27;
				THNApplication.which_activity=27;
				ft.show(discoverFragment);
			}

			break;
		case R.id.main_tab_bar_try:	
			if (tryFragment == null) {
				tryFragment = new TryFragment();
				ft.add(R.id.main_container, tryFragment);
			} else {
				THNApplication.forPaywayToMain=28;
				THNApplication.which_activity=28;
				ft.show(tryFragment);
			}
			
			break;
		case R.id.main_tab_bar_account:
			if (accountFragment == null) {
				accountFragment = new AccountFragment();
				ft.add(R.id.main_container, accountFragment);
			} else {
				THNApplication.forPaywayToMain=29;
				THNApplication.which_activity=29;
				ft.show(accountFragment);
			}
			break;
		default:
			break;
		}
		ft.commit();
	}
	
	/**
	 * Hides every fragment created so far in its own committed transaction; tabs not yet opened
	 * are null and are skipped.
	 */
	private void goneFragment(){
		FragmentTransaction ft = supportFragmentManager.beginTransaction();
		if (homepageFragment != null) {
			ft.hide(homepageFragment);
		}
		if (nicegoodsFragment != null) {
			ft.hide(nicegoodsFragment);
		}
		if (discoverFragment != null) {
			ft.hide(discoverFragment);
		}
		if (tryFragment != null) {
			ft.hide(tryFragment);
		}
		if (accountFragment != null) {
			ft.hide(accountFragment);
		}
		ft.commit();
	}
	
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 31:
				// Stores the reply only when it is an IsLogin; a reply of another type leaves both
				// isLogin and the dialog unchanged.
				if(msg.obj != null && msg.obj instanceof IsLogin){
					isLogin = null;
					isLogin=(IsLogin)msg.obj;
					if(mDialog.isShowing())mDialog.dismiss();
					
				}
				break;
			case 999:
				if(mDialog.isShowing())mDialog.dismiss();
				break;
			}
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the toast and records the
			// time. Example: a second press 1500 ms later exits; a press 2500 ms later shows the
			// toast again and resets the time.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// AppExit runs on the ActivityUtil list this activity joined in onCreate;
				// System.exit then ends the process.
				ActivityUtil.getInstance().AppExit();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Resource ids of 0 or below are rejected; any other id is resolved to a color value through
	 * getResources().getColor.
	 */
	protected int getStatusBarColor(int res) {
		if (res <= 0)
			throw new IllegalArgumentException("resource id can not be less 0");
		return getResources().getColor(res);
	}
	
	@TargetApi(19)
	private void initWindow() {
		// From API 19 the status bar is made translucent and tinted main_red through
		// SystemBarTintManager; older versions keep the default bar. mDecorView is stored on every
		// version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			// enable status bar tint
			tintManager.setStatusBarTintColor(getStatusBarColor(R.color.main_red));
			tintManager.setStatusBarTintEnabled(true);
		}
		
		mDecorView = getWindow().getDecorView();
	}

	public static boolean isForeground = false;
	/**
	 * Only broadcasts carrying exactly this action string reach MessageReceiver.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	
	public static THNMainActivity instance = null;
	private MessageReceiver mMessageReceiver;

	@Override
	protected void onDestroy() {
		// Pairs with registerMessageReceiver, which onCreate always calls, so mMessageReceiver is
		// set here.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
	
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority places this receiver early among the receivers of an ordered broadcast.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Builds a "message : text" line, plus an "extras" line only when
			// JPushUtil.isEmpty(extras) is false. A missing message extra appears as "null"
			// because of string concatenation.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!JPushUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}
	
	private void setCostomMsg(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
