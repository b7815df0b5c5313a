/*
 * Abstract list adapter over a List supplied by the caller. Counts and items come straight from
 * that list, and each row view comes from the subclass's getItemView.
 */
package com.xf.taihuoniao.app.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类，子类只需实现getItemView
 */
public abstract class THNBaseAdapter extends BaseAdapter {
    /**
     * The list is kept by reference, not copied, so edits to the caller's list show after
     * notifyDataSetChanged. It must not be null, because getCount reads it directly.
     */
    private List<?> list;

    public THNBaseAdapter(List<?> list, Context context) {
        this.list = list;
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
        // The position doubles as the row id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
