/*
 * Vertical LinearLayout that always holds five child views, rebuilt from the adapter around the
 * current index, with empty views padding the ends. setCurrentItem is the only path that changes
 * the index: it clamps, rebuilds and notifies change listeners. onTouchEvent turns vertical drags
 * into one-step changes per item height, and treats a gesture that never passes the slop as a tap
 * on the row under the finger. An adapter must be set before any touch or setCurrentItem, since
 * both read it.
 */
package com.xf.taihuoniao.app.custom.wheelView.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.xf.taihuoniao.app.custom.wheelView.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示当前项及上下各两项，上下拖动换项，点击某项通知点击监听
 */
public class WheelView extends LinearLayout {
    /**
     * An odd count, so the current item sits in the middle slot with two rows on each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem = 0;
    private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
    private List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();
    private int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mScrolling;

    /**
     * Any change or invalidation from the adapter rebuilds every row; mCurrentItem is kept as it
     * is, even if the list shrank.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildItems();
        }

        @Override
        public void onInvalidated() {
            buildItems();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregistering first stops an earlier adapter from triggering rebuilds of this wheel.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        buildItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        // Clamps into 0..count-1; for example, with count 10, index 12 becomes 9. With an empty
        // adapter the upper bound is -1 and the max yields 0.
        index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        // Nothing is rebuilt and no callback fires when the clamped index equals the current one,
        // so dragging past either end is silent.
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        buildItems();
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    private void buildItems() {
        removeAllViews();
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            // Maps slot i to an adapter index centered on the current item; for example, current 0
            // gives -2, -1, 0, 1, 2, so the first two slots get empty items.
            int index = mCurrentItem - VISIBLE_ITEMS / 2 + i;
            if (index >= 0 && index < mAdapter.getItemsCount()) {
                // Asks the adapter for a new view each time, passing null as the view to reuse.
                addView(mAdapter.getItem(index, null, this));
            } else {
                addView(mAdapter.getEmptyItem(null, this));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        // Item height is a fifth of the view height, at least 1, so the divisions and loops below
        // never run on zero.
        int itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                mScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling && Math.abs(y - mDownY) > mTouchSlop) {
                    mScrolling = true;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (mScrolling) {
                    // Moving up advances one item for each full item height, consuming that height
                    // from mLastY so the remainder carries into the next move; for example,
                    // itemHeight 40 and a 100 px move gives two steps with 20 px left.
                    while (mLastY - y >= itemHeight) {
                        mLastY -= itemHeight;
                        setCurrentItem(mCurrentItem + 1);
                    }
                    // The mirror case: moving down steps back one item per full item height.
                    while (y - mLastY >= itemHeight) {
                        mLastY += itemHeight;
                        setCurrentItem(mCurrentItem - 1);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mScrolling) {
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else {
                    // Converts the tap's y into a slot 0..4 and then an adapter index; for
                    // example, current 5, itemHeight 40 and y 130 give slot 3 and index 6.
                    int index = mCurrentItem - VISIBLE_ITEMS / 2 + (int) (y / itemHeight);
                    // Taps on empty padding slots notify no one.
                    if (index >= 0 && index < mAdapter.getItemsCount()) {
                        for (OnWheelClickedListener listener : mClickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                break;
        }
        // Consumes every event, so the whole gesture keeps arriving here.
        return true;
    }
}
