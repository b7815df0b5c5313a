/*
 * Shows one special, chosen by the "_id" extra, and lets the user like it, share it or open its
 * comments. Each load goes through DataParser.parserSpecialDetails with mHandler as the callback.
 * Case 59 stores the result in specialDetails, shows either its web page or its cover, summary and
 * product list, and then sets the counts and heart icon. A like or unlike reply starts a fresh
 * load instead of changing the counts locally, and a broadcast on the registered action does the
 * same. Until specialDetails is set, the three bottom buttons only retry the load.
 */
package com.xf.taihuoniao.app.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xf.taihuoniao.app.account.OptRegisterLoginActivity;
import com.xf.taihuoniao.app.adapters.SpecialDetailsProductsAdapter;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.ShopCartNumber;
import com.xf.taihuoniao.app.beans.SpecialDetailsBean;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.custom.ListViewForScrollView;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.products.GoodsDetailsActivity;
import com.xf.taihuoniao.app.products.Share;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.utils.WaittingDialog;

/****
 * 专题详情
 *
 */
public class SpecialDetailsActivity extends BaseActivity implements View.OnClickListener{

	/**标题栏*/
	private GlobalTitleLayout titleLayout;
	private WaittingDialog dialog;

	/**
	 * The root view, kept because the share window is shown against it.
	 */
	private View activity_view;
	/**图片*/
	private ImageView img;
	/**标题*/
	private TextView title;
	/**简介*/
	private TextView summary;
	/**商品列表*/
	private ListViewForScrollView listView;
	/**没有物品提示*/
	private TextView noItemTv;
	private WebView webView;

	private LinearLayout loveLinear;
	private LinearLayout shareLinear;
	private LinearLayout commentLinear;
	private ImageView loveImg;
	private TextView loveTv;
	private TextView commentTv;

	/**网咯图片选项及加载类*/
	private DisplayImageOptions optionsCoverUrl;
	private ImageLoader imageLoader;
	private String _id;
	/**
	 * Mirrors is_love from the last loaded details and decides whether a tap on love sends a like
	 * or an unlike.
	 */
	private boolean isLove = false;
	/**
	 * Null until case 59 first runs, so each click handler checks it before use.
	 */
	private SpecialDetailsBean specialDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_id = getIntent().getStringExtra("_id");
		// Inflated by hand so that the same view can later be passed to Share.showShareWindow.
		activity_view = View.inflate(this, R.layout.activity_special_details, null);
		setContentView(activity_view);
		initView();
		setListener();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.taihuoniao.app.specialdetails");
		// Registered here and released in onDestroy; each broadcast reloads the details.
		registerReceiver(specialDetailsActivityReceiver, filter);
		dialog.show();
		DataParser.parserSpecialDetails(THNApplication.uuid, _id, mHandler);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Requested on every resume, not only once in onCreate; the count comes back as case 23.
		DataParser.shopCartNumberParser(THNApplication.uuid, mHandler);
	}

	@Override
	protected void onDestroy() {
		cancelNet();
		unregisterReceiver(specialDetailsActivityReceiver);
		super.onDestroy();
	}

	/**
	 * 为页面控件设置相关数据等
	 */
	private void setListener() {
		THNApplication.which_activity = 74;
		loveLinear.setOnClickListener(this);
		shareLinear.setOnClickListener(this);
		commentLinear.setOnClickListener(this);

		WebSettings wSettings = webView.getSettings();
		// JavaScript is on for the content page that kind "1" loads.
		wSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean over = false;
				if(url.startsWith("thn://")){
					String id = url.substring(url.lastIndexOf("/")+1);
					Intent intent = new Intent(SpecialDetailsActivity.this,GoodsDetailsActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
					over = true;
				}

				return over;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelNet();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		dialog = new WaittingDialog(this);
		titleLayout = (GlobalTitleLayout) findViewById(R.id.activity_special_titlelayout);
		titleLayout.setTitle("专题");
		img = (ImageView) findViewById(R.id.activity_special_img);
		title = (TextView) findViewById(R.id.activity_special_title);
		summary = (TextView) findViewById(R.id.activity_special_summary);
		noItemTv = (TextView) findViewById(R.id.activity_special_nogoods);
		webView = (WebView) findViewById(R.id.activity_special_webview);
		listView = (ListViewForScrollView) findViewById(R.id.activity_special_listview);
		loveLinear = (LinearLayout) findViewById(R.id.activity_special_lovelinear);
		shareLinear = (LinearLayout) findViewById(R.id.activity_special_sharelinear);
		commentLinear = (LinearLayout) findViewById(R.id.activity_special_commentlinear);
		loveImg = (ImageView) findViewById(R.id.activity_special_loveimg);
		loveTv = (TextView) findViewById(R.id.activity_special_lovetv);
		commentTv = (TextView) findViewById(R.id.activity_special_commenttv);

		img.setFocusable(true);
		img.setFocusableInTouchMode(true);
		img.requestFocus();
		// One placeholder covers loading, an empty URL and a failed load. Images are cached in
		// memory and on disk, and a corner radius of 0 keeps them square.
		optionsCoverUrl = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default750_422)
				.showImageForEmptyUri(R.mipmap.default750_422)
				.showImageOnFail(R.mipmap.default750_422)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		imageLoader = ImageLoader.getInstance();

		StatusBarChange.initWindow(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_special_lovelinear:
			// Details are not loaded yet, so this drops any pending request and loads again
			// instead of acting on the tap; the share and comment taps do the same.
			if(specialDetails==null){
				cancelNet();
				dialog.show();
				DataParser.parserSpecialDetails(THNApplication.uuid, _id, mHandler);
				return;
			}
			if("1".equals(THNApplication.getIsLoginInfo().getIs_login())){
				// isLove picks the direction: if the special is already liked the tap sends an
				// unlike, otherwise a like.
				if(isLove){
					cancelLove();
				}else{
					requestLoveNet();
				}
			}else{
				Toast.makeText(SpecialDetailsActivity.this, R.string.no_login, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, OptRegisterLoginActivity.class);
				intent.putExtra("flag", 74);
				startActivity(intent);
			}
			break;

		case R.id.activity_special_sharelinear:
			if(specialDetails==null){
				cancelNet();
				dialog.show();
				DataParser.parserSpecialDetails(THNApplication.uuid, _id, mHandler);
				return;
			}
			Share.showShareWindow(this, activity_view, specialDetails.getTitle(), specialDetails.getShare_desc(), specialDetails.getCover_url(), specialDetails.getShare_view_url()
					, true);
			break;

		case R.id.activity_special_commentlinear:
			if(specialDetails==null){
				cancelNet();
				dialog.show();
				DataParser.parserSpecialDetails(THNApplication.uuid, _id, mHandler);
				return;
			}
			Intent intent = new Intent(this, CommentListsActivity.class);
			// The comments screen gets the id from the loaded details, not the "_id" extra.
			intent.putExtra("target_id", specialDetails.get_id());
			startActivity(intent);
			break;
		}
	}

	/**取消喜欢*/
	private void cancelLove(){
		dialog.show();
		// The reply arrives as case 77 with a Boolean. After a success the dialog stays up through
		// the reload that follows.
		DataParser.parserCancelLove(THNApplication.uuid, specialDetails.get_id(), "9", mHandler);
	}

	/**请求喜欢*/
	private void requestLoveNet(){
		dialog.show();
		// The reply arrives as case 78.
		DataParser.parserLove(THNApplication.uuid, specialDetails.get_id(), "9", mHandler);
	}

	/**
	 * 取消网络请求
	 */
	private void cancelNet() {
		NetworkManager.getInstance().cancel("specialDetails");
		NetworkManager.getInstance().cancel("cancelLove");
		NetworkManager.getInstance().cancel("love");
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 59:
				dialog.dismiss();
				specialDetails = (SpecialDetailsBean) msg.obj;
				// Kind "1" shows only the web page, and kind "2" shows the cover, title, summary
				// and products. Any other kind leaves each view's visibility as it was.
				switch (specialDetails.getKind()) {
				case "1":
					webView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					noItemTv.setVisibility(View.GONE);
					img.setVisibility(View.GONE);
					title.setVisibility(View.GONE);
					summary.setVisibility(View.GONE);
					webView.loadUrl(specialDetails.getContent_view_url());
					break;
				case "2":
					webView.setVisibility(View.GONE);
					imageLoader.displayImage(specialDetails.getCover_url(), img, optionsCoverUrl);
					title.setText(specialDetails.getTitle());
					summary.setText(specialDetails.getSummary());

					// An empty product list shows the no-goods text instead. A new adapter is
					// built on every load.
					if (specialDetails.getList().size() == 0) {
						listView.setVisibility(View.GONE);
						noItemTv.setVisibility(View.VISIBLE);
					} else {
						noItemTv.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						SpecialDetailsProductsAdapter productsAdapter = new SpecialDetailsProductsAdapter(SpecialDetailsActivity.this, specialDetails.getList());
						listView.setAdapter(productsAdapter);
					}
					break;

				default:
					break;
				}
				loveTv.setText(specialDetails.getLove_count());
				commentTv.setText(specialDetails.getComment_count());
				// Only "0" and "1" change the heart; any other value keeps the previous icon and
				// isLove.
				switch (specialDetails.getIs_love()) {
				case "0":
					loveImg.setImageResource(R.mipmap.heart_red_3x);
					isLove = false;
					break;

				case "1":
					loveImg.setImageResource(R.mipmap.heart_y);
					isLove = true;
					break;
				}
				break;

			// Dismisses the dialog and shows the host_failure text; specialDetails keeps its
			// previous value.
			case 999:
				dialog.dismiss();
				Toast.makeText(SpecialDetailsActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
				break;

			case 78:
				boolean loveSuccess = (Boolean) msg.obj;
				// A successful like reloads the details so the counts and heart come from the
				// server, and case 59 then dismisses the dialog.
				if(loveSuccess){
					DataParser.parserSpecialDetails(THNApplication.uuid, _id, mHandler);
				}else{
					dialog.dismiss();
				}
				break;

			case 77:
				boolean cancelSuccess = (Boolean) msg.obj;
				if(cancelSuccess){
					DataParser.parserSpecialDetails(THNApplication.uuid, _id, mHandler);
				}else{
					dialog.dismiss();
				}
				break;

			case 23:
				// The type is checked before the cast, so any other object is ignored.
				if(msg.obj!=null&&msg.obj instanceof ShopCartNumber){
					ShopCartNumber numberCart = (ShopCartNumber) msg.obj;
					titleLayout.setShopCartCountertext(numberCart.getCount()+"");
				}
				break;
			}
		}
	};

	private BroadcastReceiver specialDetailsActivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads without showing the waiting dialog.
			DataParser.parserSpecialDetails(THNApplication.uuid, _id, mHandler);
		}
	};
}
