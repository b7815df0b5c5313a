/*
 * Adds no behaviour to TryDetailsListViewAdapter; it only passes the context and the comment list
 * to the parent.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;

import com.xf.taihuoniao.app.beans.TryCommentsBean;

import java.util.List;

/** 专题、话题的评论列表：与试用评论同样的行 */
public class CommentListsAdapter extends TryDetailsListViewAdapter {

	public CommentListsAdapter(Context context, List<TryCommentsBean> list) {
		super(context, list);
	}
}
