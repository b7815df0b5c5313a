/*
 * Binds a list of offline store beans to list rows, each showing the store's distance from a
 * reference point, its name and a cached image. The reference latitude and longitude are fixed
 * when the adapter is built and are reused for every row. Rows are recycled through a ViewHolder
 * kept in the row's tag, so views are only looked up when a new row is inflated. updateListView
 * swaps in a new list and asks the list to redraw.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xf.taihuoniao.app.base.THNBaseAdapter;
import com.xf.taihuoniao.app.beans.OfflineStoreBean;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import java.text.DecimalFormat;
import java.util.List;

public class OfflineStoreAdapter extends THNBaseAdapter {

	private DecimalFormat df = null;
	public ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private Context context;
	private List<OfflineStoreBean> list;
	private LayoutInflater inflater;
    /**
     * Reference point for the distance shown on each row; it never changes after construction.
     */
    private float latitude;
    private float longitude;

	public OfflineStoreAdapter(List<OfflineStoreBean> list, Context context, float latitude, float longitude) {
		super(list, context);
        this.latitude = latitude;
        this.longitude = longitude;
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Formats kilometres with two decimals and at least one integer digit, e.g. 0.4567 becomes
		// "0.46".
		df = new DecimalFormat("######0.00");
		// 图片加载部分设置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.recommendnews_home)
				.showImageForEmptyUri(R.mipmap.recommendnews_home)
				.showImageOnFail(R.mipmap.recommendnews_home).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		// Shared loader instance; it must already be initialised with a configuration before
		// displayImage is called.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Inflates only when no recycled row is passed in; a recycled row brings its holder back
		// through getTag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_offline_store, parent,
					false);
			mHolder.mDistance = (TextView) convertView
					.findViewById(R.id.tv_distance_offline_store_item);
			mHolder.mStoreName = (TextView) convertView
					.findViewById(R.id.tv_name_offline_store_item);
			mHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.image_offline_store_item);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		//计算两点间的百度地图坐标距离
		LatLng pt_start = new LatLng(latitude, longitude);
		// getLat and getLng are parsed with Float.parseFloat, so a null or non-numeric coordinate
		// throws while the row is drawn.
		LatLng pt_end = new LatLng(Float.parseFloat(list.get(position).getLat()), Float.parseFloat(list.get(position).getLng())); // 创建两点坐标
		mHolder.mDistance.setText("距您" + df.format(DistanceUtil.getDistance(pt_start, pt_end)/1000) + "km");
		mHolder.mStoreName.setText("" + list.get(position).getName());
		imageLoader.displayImage(list.get(position).getMedium(), mHolder.mImageView, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		return convertView;
	}
	

	/** 添加刷新listview */
	public void updateListView(List<OfflineStoreBean> list) {
		// Replaces the list reference that rows read from; notifyDataSetChanged makes the list
		// request its rows again.
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Caches the three views of a row so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView mDistance;
		private TextView mStoreName;
		private ImageView mImageView;
	}

}
