/*
 * Keeps app-wide state in static fields: a device id kept across launches, the login answer and
 * user info that DataParser stores, and the shared image loaders. onCreate must run before the
 * static getters are useful, because it sets the context, the id and the loaders.
 */
package com.xf.taihuoniao.app.mainn;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xf.taihuoniao.app.beans.IsLogin;
import com.xf.taihuoniao.app.beans.UserInfo;

import java.util.UUID;

public class THNApplication extends Application {
	/** 设备标识，随每个请求发出 */
	public static String uuid;
	/** 支付后回到主页的哪个标签 */
	public static int forPaywayToMain;
	/** 当前在哪个页面，登录后据此返回 */
	public static int which_activity;

	/**
	 * Set in onCreate; getContext returns null before that.
	 */
	private static THNApplication instance;
	private static BitmapUtils bitmapUtils;
	private static IsLogin isLoginInfo = new IsLogin();
	private static UserInfo userInfo = new UserInfo();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The id is read back from preferences and generated only when absent, so it stays the
		// same across launches until app data is cleared.
		SharedPreferences sp = getSharedPreferences("thn", MODE_PRIVATE);
		uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).apply();
		}
		// ImageLoader has to be initialised here before any screen calls displayImage, as
		// GoodsDetailsActivity does.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		bitmapUtils = new BitmapUtils(this, getCacheDir().getAbsolutePath());
	}

	public static Context getContext() {
		return instance;
	}

	public static BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}

	/** 登录状态，检查登录的回答到来之前是未登录 */
	public static IsLogin getIsLoginInfo() {
		return isLoginInfo;
	}

	public static void setIsLoginInfo(IsLogin isLogin) {
		isLoginInfo = isLogin;
	}

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo info) {
		userInfo = info;
	}
}
