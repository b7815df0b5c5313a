/*
 * Decodes an app resource id into a Bitmap through the given context's Resources, using default
 * decode options.
 */
package com.sytetor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
