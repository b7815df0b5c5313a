/*
 * Shows hot-search keywords as plain text rows, one string per row.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xf.taihuoniao.app.base.THNBaseAdapter;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import java.util.List;

public class HotSearchAdapter extends THNBaseAdapter {
	private Context context;
	private List<String> list;

	public HotSearchAdapter(Context context, List<String> list) {
		super(list, context);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// The row layout's root must itself be a TextView because the row is cast to TextView
		// directly; a recycled row only has its text replaced.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_adapter_hot_search, null);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
