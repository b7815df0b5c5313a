/*
 * Scales design pixel sizes to the real screen width and caches the screen size.
 */
package com.sytetor.common;

import android.app.Activity;
import android.graphics.Point;

public class ScreenAdapter {
	private static float mDesignWidth = 640;
	private static float ratio = 1.0f;
	private static Point size = new Point();
	public static void initDesign(float width){
		mDesignWidth = width; 		
	}

	public static void initRatio(Activity aty){
		size.x = aty.getWindowManager().getDefaultDisplay().getWidth();
		size.y = aty.getWindowManager().getDefaultDisplay().getHeight();
		// Call initDesign before this. Example: a 1080 px wide screen with the default 640 gives
		// 1.6875.
		ratio = size.x/mDesignWidth;
	}
	
	public static float calcWidth(float pix){
		return ratio*pix;
	}
	
	public static int calcWidth(int w){
		// The cast truncates, so 1.6875 × 100 = 168.75 returns 168.
		return (int)(ratio*w);
	}
	
	/**
	 * Returns the width cached by initRatio, which is 0 until initRatio runs.
	 */
	public static int getScreenWidth(Activity act){
		return size.x;
	}
	
	public static int getScreenHeight(Activity act){
		return size.y;
	}
}
