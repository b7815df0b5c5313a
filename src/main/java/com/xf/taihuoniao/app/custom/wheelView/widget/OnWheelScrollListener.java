package com.xf.taihuoniao.app.custom.wheelView.widget;

/**
 * 滚轮滚动监听接口
 * */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时调用
     *
     * @param wheel
     *            滚动的滑轮View
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束时调用
     *
     * @param wheel
     *            滚动的滑轮View
     */
    void onScrollingFinished(WheelView wheel);
}
