/*
 * Touch handling is split in two. onInterceptTouchEvent watches each gesture and takes it over
 * once the finger moves down past the touch slop while the content cannot scroll up. onTouchEvent
 * then turns finger travel into an offset at half speed. setOffset is the only place the offset
 * changes: it scrolls the whole layout and fires onShow/onHide on crossing zero. mPullOut tracks
 * whether the offset has reached the header height and decides on release whether onSnapToTop
 * fires.
 */
package com.xf.taihuoniao.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新容器：第一个子View是藏在顶部上方的刷新头（action view），第二个是内容。
 * 内容在顶部时向下拉，刷新头随之露出；拉过刷新头的高度为拉出（onPullOut），退回为收回（onPullIn）；
 * 拉出时松手调用onSnapToTop，若setEnableStopInActionView(true)则停在刷新头处，直到hideActionView()。
 */
public class PullRefreshLayout extends FrameLayout {

    public interface OnPullListener {
        void onSnapToTop();

        void onShow();

        void onHide();
    }

    public interface OnPullStateListener {
        void onPullOut();

        void onPullIn();
    }

    private OnPullListener mPullListener;
    private OnPullStateListener mPullStateListener;
    private boolean mEnableStopInActionView;
    private boolean mPullOut;
    private boolean mDragging;
    /**
     * Minimum finger travel, in pixels, before a move counts as a drag.
     */
    private int mTouchSlop;
    private float mDownY;
    /**
     * Offset at touch-down, so a drag that starts while the header is held open continues from
     * there instead of jumping to 0.
     */
    private int mStartOffset;
    /**
     * Current pull distance in pixels, never negative; larger values reveal more of the header.
     */
    private int mOffset;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnActionPullListener(OnPullListener listener) {
        mPullListener = listener;
    }

    public void setOnPullStateChangeListener(OnPullStateListener listener) {
        mPullStateListener = listener;
    }

    public void setEnableStopInActionView(boolean enable) {
        mEnableStopInActionView = enable;
    }

    /**
     * Returns to offset 0, firing onHide if the header was showing; call this to end a held
     * refresh.
     */
    public void hideActionView() {
        setOffset(0);
    }

    public boolean isPullOut() {
        return mPullOut;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View action = getChildAt(0);
        // Runs after FrameLayout's layout and overrides it, placing the first child from minus its
        // height up to 0, entirely above the visible area until the layout scrolls down.
        action.layout(action.getLeft(), -action.getMeasuredHeight(), action.getRight(), 0);
    }

    /**
     * Uses the measured height, so this returns 0 before the first measure pass.
     */
    private int getActionHeight() {
        return getChildAt(0).getMeasuredHeight();
    }

    private void setOffset(int offset) {
        // onShow fires only on going from 0 to a positive offset and onHide only on returning to
        // 0; moves between two positive offsets fire neither.
        if (mOffset == 0 && offset > 0 && mPullListener != null) {
            mPullListener.onShow();
        } else if (mOffset > 0 && offset == 0 && mPullListener != null) {
            mPullListener.onHide();
        }
        mOffset = offset;
        // Scrolling by the negative offset moves the content down and brings the header into view;
        // for example, offset 40 scrolls to y = -40.
        scrollTo(0, -offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mStartOffset = mOffset;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only if the move is downward, larger than the slop, and the second
                // child cannot scroll further up, so ordinary list scrolling and upward moves are
                // left alone.
                if (ev.getY() - mDownY > mTouchSlop && !getChildAt(1).canScrollVertically(-1)) {
                    mDragging = true;
                }
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when no child handled the down event, so later moves still
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half of the finger travel is added to the start offset and clamped at 0; for
                // example, start 0 and a 120 px drag gives offset 60.
                setOffset(Math.max(0, mStartOffset + (int) (ev.getY() - mDownY) / 2));
                // Each crossing of the header height fires exactly one onPullOut or onPullIn.
                if (!mPullOut && mOffset >= getActionHeight()) {
                    mPullOut = true;
                    if (mPullStateListener != null) {
                        mPullStateListener.onPullOut();
                    }
                } else if (mPullOut && mOffset < getActionHeight()) {
                    mPullOut = false;
                    if (mPullStateListener != null) {
                        mPullStateListener.onPullIn();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // mPullOut is cleared before the snap callback, so the next gesture starts from
                // the pulled-in state.
                if (mPullOut) {
                    mPullOut = false;
                    if (mPullListener != null) {
                        mPullListener.onSnapToTop();
                    }
                }
                // With stopping enabled and the header fully out, the offset settles at the header
                // height; otherwise it returns to 0. For example, with a 100 px header and offset
                // 130, it settles at 100 if enabled and 0 if not.
                setOffset(mEnableStopInActionView && mOffset >= getActionHeight() ? getActionHeight() : 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
