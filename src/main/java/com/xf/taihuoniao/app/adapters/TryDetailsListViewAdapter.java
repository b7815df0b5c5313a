/*
 * Adapts a list of try-out comments for a list view, one row per comment. Each row shows the
 * commenter's avatar, nickname, time, text and like count. The list is read directly by getCount,
 * getItem and getView. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xf.taihuoniao.app.beans.TryCommentsBean;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import java.util.List;

public class TryDetailsListViewAdapter extends BaseAdapter {

	private Context context;
	private List<TryCommentsBean> list;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public TryDetailsListViewAdapter(Context context,
			List<TryCommentsBean> list) {
		this.context = context;
		this.list = list;
		// The corner radius of 360 px rounds small square avatars into circles; a placeholder
		// covers loading, empty URI and failure, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_backround)
				.showImageForEmptyUri(R.mipmap.default_backround)
				.showImageOnFail(R.mipmap.default_backround).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(360)).build();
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
		// The item id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		// Only a new row is inflated and its five views looked up; recycled rows return their
		// holder from getTag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_trydetails_comments, null);
			hold = new ViewHolder();
			hold.headImg = (ImageView) convertView
					.findViewById(R.id.item_trydetails_comments_headimg);
			hold.nickname = (TextView) convertView
					.findViewById(R.id.item_trydetails_comments_nickname);
			hold.commentsTime = (TextView) convertView
					.findViewById(R.id.item_trydetails_comments_time);
			hold.commentsContent = (TextView) convertView
					.findViewById(R.id.item_trydetails_comments_content);
			hold.loveCount = (TextView) convertView
					.findViewById(R.id.item_trydetails_comments_lovecount);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}

		// Each comment must carry a non-null user, since the avatar URL and nickname are read
		// through getUser.
		imageLoader.displayImage(list.get(position).getUser()
				.getSmall_avatar_url(), hold.headImg, options);
		hold.nickname.setText(list.get(position).getUser().getNickname());
		hold.commentsTime.setText(list.get(position).getCreated_at());
		hold.commentsContent.setText(list.get(position).getContent());
		hold.loveCount.setText(list.get(position).getLove_count());
		return convertView;
	}

	/**
	 * Caches the avatar view and the four text views of a comment row.
	 */
	private class ViewHolder {
		private ImageView headImg;
		private TextView nickname, commentsTime, commentsContent, loveCount;
	}
}
