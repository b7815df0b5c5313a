package com.xf.taihuoniao.app.custom.wheelView.widget;

/**
 * {@link WheelView}的适配器
 * */
public interface WheelAdapter {
    /**
     * 获取项的数量
     *
     * @return 项的数量
     */
    int getItemsCount();

    /**
     * 获取项的文本
	 * 
	 * @param index 项的索引
	 * @return item的某个索引项
	 */
    String getItem(int index);

    /**
     * 获取最大的长度允许一个项的文本长度
     * 宽度测定，用于改善在未定义滚轮宽度用文本填充滚轮时的功能
     *
     * @return the maximum length of item texts or -1 if no any specific length has to be set
     */
    int getMaximumLength();
}
