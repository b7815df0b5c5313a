/*
 * Feeds a list of special-topic products to a list view as a plain BaseAdapter. getCount and
 * getItem read the list directly. Each row shows the title, summary, cover image, price and like
 * count. The row's buy button opens GoodsDetailsActivity with the product's id. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xf.taihuoniao.app.beans.SpecialDetailsProductBean;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.products.GoodsDetailsActivity;

import java.util.List;

public class SpecialDetailsProductsAdapter extends BaseAdapter {
	private Context context;
	private List<SpecialDetailsProductBean> list;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions optionsCoverUrl;

	public SpecialDetailsProductsAdapter(Context context,
			List<SpecialDetailsProductBean> list) {
		this.context = context;
		this.list = list;

		// The same wide placeholder covers loading, empty URI and failure; the image is cached in
		// memory and on disk, and radius 0 keeps corners square.
		optionsCoverUrl = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default750_422)
				.showImageForEmptyUri(R.mipmap.default750_422)
				.showImageOnFail(R.mipmap.default750_422).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		// A new row is inflated and its six views are cached once; recycled rows reuse them
		// through the tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_special_details_listview, null);
			hold = new ViewHolder();
			hold.title = (TextView) convertView
					.findViewById(R.id.item_special_title);
			hold.summary = (TextView) convertView
					.findViewById(R.id.item_special_summary);
			hold.img = (ImageView) convertView
					.findViewById(R.id.item_special_img);
			hold.price = (TextView) convertView
					.findViewById(R.id.item_special_pricetv);
			hold.loveTv = (TextView) convertView
					.findViewById(R.id.item_special_lovecounttv);
			hold.buyBtn = (Button) convertView
					.findViewById(R.id.item_special_buybtn);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}

		hold.title.setText(list.get(position).getTitle());
		hold.summary.setText(list.get(position).getSummary());
		imageLoader.displayImage(list.get(position).getCover_url(), hold.img,
				optionsCoverUrl);
		// The price is prefixed with the yen sign and a space, e.g. "¥ 199".
		hold.price.setText("¥ " + list.get(position).getSale_price());
		// The like count is followed by the suffix "人喜欢".
		hold.loveTv.setText(list.get(position).getLove_count() + "人喜欢");

		// A new listener is attached on every bind, so a recycled row's button always uses the
		// current position captured by the final parameter.
		hold.buyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GoodsDetailsActivity.class);
				// The product id is passed under the key "id" for the detail screen.
				intent.putExtra("id", list.get(position)
						.get_id());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView title, summary, price, loveTv;
		private ImageView img;
		private Button buyBtn;
	}
}
