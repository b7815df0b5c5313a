/*
 * Lists city names from ChooseCity entries, one TextView per row. Rows are recycled through a
 * ViewHolder held in the view tag. updateListView replaces the backing list and refreshes the
 * rows. The list field is what getItemView reads on every call.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xf.taihuoniao.app.base.THNBaseAdapter;
import com.xf.taihuoniao.app.beans.ChooseCity;
import com.xf.taihuoniao.app.map.ChooseCityActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import java.util.List;

public class SearchCityListViewAdapter extends THNBaseAdapter {

	private Context context;
	private List<ChooseCity> list;
	private LayoutInflater inflater;
	private ChooseCityActivity chooseCityActivity;

	public SearchCityListViewAdapter(List<ChooseCity> list, Context context) {
		super(list, context);
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// The city is fetched before the recycle check, so fresh and recycled rows are both bound
		// to the entry at this position.
		final ChooseCity chooseCity = list.get(position);
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_search_city_listview,
					parent, false);
			mHolder.city = (TextView) convertView
					.findViewById(R.id.item_tv_choose_city_listview);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Setting the name on every call overwrites whatever a recycled row showed before.
		mHolder.city.setText(chooseCity.getName());

		return convertView;
	}

	public void updateListView(List<ChooseCity> list) {
		// A new list reference takes effect on the next getItemView, after notifyDataSetChanged
		// asks the list to redraw.
		this.list = list;
		notifyDataSetChanged();

	}

	class ViewHolder {
		private TextView city;
	}
}
