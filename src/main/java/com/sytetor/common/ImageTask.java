/*
 * Pairs a string key with the ImageView it belongs to.
 */
package com.sytetor.common;

import android.widget.ImageView;

public class ImageTask {
	public String mKey;
	public ImageView mImage;
	public ImageTask(String key,ImageView img){
		mKey = key;
		mImage = img;
	}
}
