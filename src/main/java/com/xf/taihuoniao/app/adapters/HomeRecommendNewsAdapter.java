/*
 * Binds recommended-product entries to goods rows that show a cover image, a title and a price.
 * Rows are reused through a ViewHolder kept in the view's tag, and covers load asynchronously
 * through the shared Universal Image Loader instance using the options built once in the
 * constructor.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xf.taihuoniao.app.base.THNBaseAdapter;
import com.xf.taihuoniao.app.beans.HomeRecommendNews;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import java.util.List;

public class HomeRecommendNewsAdapter extends THNBaseAdapter {
	private Context context;
	private List<HomeRecommendNews> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public HomeRecommendNewsAdapter(List<HomeRecommendNews> list,
			Context context) {
		super(list, context);
		this.context = context;
		this.list = list;
		// One placeholder serves for loading, an empty URL and a failed load. Images are cached in
		// memory and on disk, EXIF orientation is applied, and a radius of 0 keeps the corners
		// square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.recommendnews_home)
				.showImageForEmptyUri(R.mipmap.recommendnews_home)
				.showImageOnFail(R.mipmap.recommendnews_home).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		if (convertView == null) {
			// The holder is built only when a new row is inflated; recycled rows fetch it from the
			// tag, so the findViewById lookups run once per row view.
			convertView = View.inflate(context, R.layout.item_adapter_goods,
					null);
			hold = new ViewHolder();
			hold.img = (ImageView) convertView
					.findViewById(R.id.item_adapter_goods_img);
			hold.title = (TextView) convertView
					.findViewById(R.id.item_adapter_goods_title);
			hold.price = (TextView) convertView
					.findViewById(R.id.item_adapter_goods_price);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}

		// Called on every bind so that a recycled row gets this position's cover, with the loading
		// placeholder shown until the image arrives.
		imageLoader.displayImage(list.get(position).getCover_url(), hold.img,
				options);
		hold.title.setText(list.get(position).getTitle());
		// The sale price is shown exactly as returned, with no formatting; for example "199"
		// becomes "¥ 199".
		hold.price.setText("¥ " + list.get(position).getSale_price());
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView title, price;
	}
}
