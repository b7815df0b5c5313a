package com.xf.taihuoniao.app.custom.wheelView.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 */
public interface WheelViewAdapter {
    /**
     * 根据索引获取item
	 * 
	 * @param index
	 *            item的索引
	 * @param convertView
	 *            这个view是可以重复利用的
	 * @return 在这个索引的wheel的view
	 */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取item的数量
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获取一个空的view
     * 该view将被用来给第一个和最后一个滑轮项
     *
     * @param convertView the old view for reusing if possible
     * @param parent      the parent wheel view
     * @return the empty view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个数据集观察者
     *
     * @param observer 数据集观察者
     * @see #unregisterDataSetObserver(DataSetObserver)
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册数据集观察者
     *
     * @param observer the data set observer object
     * @see #registerDataSetObserver(DataSetObserver)
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
