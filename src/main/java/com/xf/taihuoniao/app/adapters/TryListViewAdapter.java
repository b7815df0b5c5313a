/*
 * Binds trial evaluation entries to cover rows with an image and a title; tapping a row opens
 * EvaluateDetailsActivity with that entry's _id. Rows are reused through a ViewHolder kept in the
 * tag, and covers load asynchronously through the shared Universal Image Loader with the options
 * built once in the constructor.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xf.taihuoniao.app.base.THNBaseAdapter;
import com.xf.taihuoniao.app.beans.TryRightListView;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.tryuse.EvaluateDetailsActivity;

import java.util.List;

public class TryListViewAdapter extends THNBaseAdapter {
	private Context context;
	private List<TryRightListView> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public TryListViewAdapter(List<TryRightListView> list, Context context) {
		super(list, context);
		this.context = context;
		this.list = list;
		// One placeholder serves for loading, an empty URL and a failure. Memory and disk caching
		// are on, EXIF orientation is applied, and a radius of 0 keeps the corners square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default750_422)
				.showImageForEmptyUri(R.mipmap.default750_422)
				.showImageOnFail(R.mipmap.default750_422).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getItemView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder hold;
		// The holder is created only for a newly inflated row; recycled rows fetch it from the
		// tag, which skips the findViewById calls.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_adapter_cover,
					null);
			hold = new ViewHolder();
			hold.img = (ImageView) convertView
					.findViewById(R.id.item_adapter_cover_img);
			hold.title = (TextView) convertView
					.findViewById(R.id.item_adapter_cover_title);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}

		// Run on every bind so that a recycled row gets this position's cover, with the
		// placeholder shown until the image loads.
		imageLoader.displayImage(list.get(position).getCover_url(), hold.img,
				options);
		hold.title.setText(list.get(position).getTitle());

		// Set on every bind, replacing the previous listener, so a recycled row opens the entry
		// now at this position; position is declared final so the listener can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EvaluateDetailsActivity.class);
				// The extra key here is "_id", whereas NiceGoodsAdapter uses "id"; each key has to
				// match the one its target activity reads.
				intent.putExtra("_id", list.get(position).get_id());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView title;
	}
}
