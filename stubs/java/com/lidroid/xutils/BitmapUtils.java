// Replacement for xUtils' BitmapUtils: hands the loading on to Universal Image Loader (initialised by the
// Application), with the configured loading and failed images.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {

    // the disk cache's folder, expiry, sizes, threads and animation are the image loader's own configuration
    private final DisplayImageOptions.Builder mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true);

    /**
     * The disk cache path is ignored here, while xUtils keeps its disk cache in that folder.
     */
    public BitmapUtils(Context context, String diskCachePath) {
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        mOptions.cacheInMemory(enabled);
        return this;
    }

    public BitmapUtils configDefaultCacheExpiry(long expiry) {
        return this;
    }

    /**
     * Ignored here; xUtils scales decoded bitmaps down to this maximum size.
     */
    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        mOptions.bitmapConfig(config);
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        mOptions.showImageOnLoading(resId);
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
        mOptions.showImageOnLoading(0).showImageOnLoading(drawable);
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        mOptions.showImageOnFail(resId).showImageForEmptyUri(resId);
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
        mOptions.showImageOnFail(0).showImageOnFail(drawable).showImageForEmptyUri(0).showImageForEmptyUri(drawable);
        return this;
    }

    public BitmapUtils configThreadPoolSize(int size) {
        return this;
    }

    public BitmapUtils configDefaultImageLoadAnimation(Animation animation) {
        return this;
    }

    public void display(ImageView container, String uri) {
        ImageLoader.getInstance().displayImage(uri, container, mOptions.build());
    }

    public void display(final ImageView container, String uri, final BitmapLoadCallBack<ImageView> callBack) {
        final DisplayImageOptions options = mOptions.build();
        ImageLoader.getInstance().displayImage(uri, container, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) { // an empty uri: xUtils reports it as a failure
                    onLoadingFailed(imageUri, view, null);
                    return;
                }
                callBack.onLoadCompleted(container, imageUri, loadedImage, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callBack.onLoadFailed(container, imageUri, options.getImageOnFail(container.getResources()));
            }
        });
    }
}
