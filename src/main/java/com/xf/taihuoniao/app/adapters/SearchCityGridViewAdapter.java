/*
 * Shows the name of each ChooseCity entry as a grid cell, with one TextView per cell. Cells are
 * recycled through a ViewHolder stored in the view tag. updateGridView points the adapter at a new
 * list and triggers a redraw.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xf.taihuoniao.app.base.THNBaseAdapter;
import com.xf.taihuoniao.app.beans.ChooseCity;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import java.util.List;

public class SearchCityGridViewAdapter extends THNBaseAdapter {
	private Context context = null;
	private List<ChooseCity> list = null;
	private LayoutInflater inflater = null;

	public SearchCityGridViewAdapter(List<ChooseCity> list, Context context) {
		super(list, context);
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Only a new cell is inflated and looked up; passing parent with false gives layout params
		// from the grid without attaching the view.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_city_search, parent,
					false);
			mHolder.textView = (TextView) convertView
					.findViewById(R.id.tv_choose_city_gridview_item);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The text is always reset, so a recycled cell never keeps the previous city's name.
		mHolder.textView.setText(list.get(position).getName());
		return convertView;
	}

	public void updateGridView(List<ChooseCity> list) {
		// Replaces the list reference rather than copying it, so later changes to the caller's
		// list show up on the next redraw.
		this.list = list;
		notifyDataSetChanged();

	}

	private class ViewHolder {
		private TextView textView;
	}

}
