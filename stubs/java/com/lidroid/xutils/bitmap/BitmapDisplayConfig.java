// Replacement for xUtils' BitmapDisplayConfig: handed to BitmapLoadCallBack.onLoadCompleted (Universal Image
// Loader's options hold the real display settings).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
