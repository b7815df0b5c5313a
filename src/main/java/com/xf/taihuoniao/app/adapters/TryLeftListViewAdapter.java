/*
 * Renders try-out campaigns as list rows. Each row shows a cover image, a kind label, a coloured
 * status badge with a matching icon and date line, the short title, and the try and apply counts.
 * Tapping a row opens TryDetailsActivity with the campaign id. reloadListView changes the same
 * list object the adapter was built with, either replacing or appending entries. Rows are recycled
 * through a ViewHolder in the view tag.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xf.taihuoniao.app.base.THNBaseAdapter;
import com.xf.taihuoniao.app.beans.TryLeftListView;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.tryuse.TryDetailsActivity;

import java.util.Collection;
import java.util.List;

public class TryLeftListViewAdapter extends THNBaseAdapter {
	private LayoutInflater inflater = null;
	private List<TryLeftListView> list;
	private Context context;
	public ImageLoader imageLoader = null;
	private DisplayImageOptions optionsCoverUrl;

	/**
	 * The raw List is stored as is and items are treated as TryLeftListView when read, so a wrong
	 * element type only fails when its row is bound.
	 */
	public TryLeftListViewAdapter(List list, Context context) {
		super(list, context);
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Cover images use a wide placeholder for loading, empty URI and failure, are cached in
		// memory and on disk, and keep square corners with radius 0.
		optionsCoverUrl = new DisplayImageOptions.Builder()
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
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_left_try_list, parent,
					false);
			mHolder.item_try_image = (ImageView) convertView
					.findViewById(R.id.item_try_image);
			mHolder.item_try_black = (TextView) convertView
					.findViewById(R.id.item_try_black);
			mHolder.item_try_stepstat = (TextView) convertView
					.findViewById(R.id.item_try_stepstat);
			mHolder.item_try_title = (TextView) convertView
					.findViewById(R.id.item_try_left_title);
			mHolder.item_try_trycount = (TextView) convertView
					.findViewById(R.id.item_try_left_trycounttv);
			mHolder.item_try_applycount = (TextView) convertView
					.findViewById(R.id.item_try_left_applycounttv);
			mHolder.item_try_icon = (ImageView) convertView
					.findViewById(R.id.item_try_left_stepimg);
			mHolder.item_try_descrip = (TextView) convertView
					.findViewById(R.id.item_try_left_descrp);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(list.get(position).getCover_url(),
				mHolder.item_try_image, optionsCoverUrl);
		// getKind is parsed as an int, so a non-numeric kind throws; 1, 2 and 3 pick a label, and
		// other values leave the label unchanged, so a recycled row keeps its old text.
		switch (Integer.parseInt(list.get(position).getKind())) {
		case 1:
			mHolder.item_try_black.setText(R.string.try_kind_one);
			break;
		case 2:
			mHolder.item_try_black.setText(R.string.try_kind_two);
			break;
		case 3:
			mHolder.item_try_black.setText(R.string.try_kind_three);
			break;
		default:
			break;
		}
		// The step status picks the badge colour, text, icon and date line. For example, "1" gives
		// a red apply badge and "活动结束时间:  " plus the end time. Values 0, 1, 2, 3 and 5 are
		// handled; any other value, such as 4, leaves all three views as they were on the recycled
		// row.
		switch (Integer.parseInt(list.get(position).getStep_stat())) {
		// Preheat stage: yellow badge, clock icon, and the start time.
		case 0:
			mHolder.item_try_stepstat.setVisibility(View.VISIBLE);
			mHolder.item_try_stepstat
					.setBackgroundResource(R.drawable.shape_try_tryuse_yellow);
			mHolder.item_try_stepstat.setText(R.string.try_stepstat_preheat);
			mHolder.item_try_icon.setImageResource(R.mipmap.time_3x);
			mHolder.item_try_descrip.setText("活动开始时间:  "
					+ list.get(position).getStart_time());
			break;
		case 1:
			mHolder.item_try_stepstat.setVisibility(View.VISIBLE);
			mHolder.item_try_stepstat
					.setBackgroundResource(R.drawable.shap_tryuse_red);
			mHolder.item_try_stepstat.setText(R.string.try_stepstat_apply);
			mHolder.item_try_icon.setImageResource(R.mipmap.time_3x);
			mHolder.item_try_descrip.setText("活动结束时间:  "
					+ list.get(position).getEnd_time());
			break;
		// Verify stage: green badge, red try icon, and the time the list of winners is published.
		case 2:
			mHolder.item_try_stepstat.setVisibility(View.VISIBLE);
			mHolder.item_try_stepstat
					.setBackgroundResource(R.drawable.shap_try_tryuse_green);
			mHolder.item_try_stepstat.setText(R.string.try_stepstat_verify);
			mHolder.item_try_icon.setImageResource(R.mipmap.tryred_3x);
			mHolder.item_try_descrip.setText("试用名单公布:  "
					+ list.get(position).getPublish_time());
			break;
		// Report stage: blue badge and a fixed text saying reports are being collected.
		case 3:
			mHolder.item_try_stepstat.setVisibility(View.VISIBLE);
			mHolder.item_try_stepstat
					.setBackgroundResource(R.drawable.shap_try_tryuse_blue);
			mHolder.item_try_stepstat.setText(R.string.try_stepstat_report);
			mHolder.item_try_icon.setImageResource(R.mipmap.tryred_3x);
			mHolder.item_try_descrip.setText("试用报告: 正在回收中...");
			break;
		// Ended stage: grey badge and a fixed "活动已结束" line.
		case 5:
			mHolder.item_try_stepstat.setVisibility(View.VISIBLE);
			mHolder.item_try_stepstat
					.setBackgroundResource(R.drawable.shape_try_tryuse_grey);
			mHolder.item_try_stepstat.setText(R.string.try_stepstat_end);
			mHolder.item_try_icon.setImageResource(R.mipmap.tryred_3x);
			mHolder.item_try_descrip.setText("活动已结束");
			break;

		default:
			break;
		}
		mHolder.item_try_title.setText(list.get(position).getShort_title());
		// The counts are set directly from the getters' return values.
		mHolder.item_try_trycount.setText(list.get(position).getTry_count());
		mHolder.item_try_applycount.setText(list.get(position).getApply_count());

		// The listener is rebound on every call, so the tapped row opens the campaign at its
		// current position, sending the id under the key "id".
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TryDetailsActivity.class);
				intent.putExtra("id", list.get(position).get_id());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * With isClear true, the list contents are replaced, as for a refresh; with false, data is
	 * appended, as for loading the next page. The list is changed in place, so it must be mutable
	 * and data must not be null.
	 */
	public void reloadListView(Collection<? extends TryLeftListView> data,
			boolean isClear) {
		if (isClear) {
			list.clear();
		}
		list.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Holds the two image views and six text views of a campaign row for reuse.
	 */
	class ViewHolder {
		private ImageView item_try_image, item_try_icon;
		private TextView item_try_black, item_try_stepstat, item_try_title,
				item_try_trycount, item_try_applycount, item_try_descrip;
	}
}
