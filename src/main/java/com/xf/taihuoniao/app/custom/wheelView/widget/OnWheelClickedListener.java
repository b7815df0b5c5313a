package com.xf.taihuoniao.app.custom.wheelView.widget;

/**
 * Wheel clicked listener interface.
 */
public interface OnWheelClickedListener {
    /**
     * 滑轮项被点击后的回调
     *
     * @param wheel  滑轮View
     * @param itemIndex 被点击的项的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
