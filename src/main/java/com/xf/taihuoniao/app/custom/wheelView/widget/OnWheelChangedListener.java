package com.xf.taihuoniao.app.custom.wheelView.widget;

/**
 * 滚轮改变的监听接口
 */
public interface OnWheelChangedListener {
    /**
     * 滚轮选择项改变后调用
     *
     * @param wheel    滚轮View
     * @param oldValue 上一个值
     * @param newValue 新选出的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
