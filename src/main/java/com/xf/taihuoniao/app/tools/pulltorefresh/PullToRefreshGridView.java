/*
 * Pull-to-refresh layout whose content is a plain GridView; the XML attributes are not passed to
 * the grid, so columns and the adapter go through getRefreshableView.
 */
package com.xf.taihuoniao.app.tools.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可下拉刷新的GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context) {
        return new GridView(context);
    }
}
