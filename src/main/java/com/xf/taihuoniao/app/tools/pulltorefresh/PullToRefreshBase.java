/*
 * Frame layout that puts a refresh header above a list-type view made by the subclass and moves
 * both by scrolling itself. Touch interception decides when a downward drag starts at the list's
 * top. onTouchEvent then follows the finger at half speed. Releasing past the header's height
 * holds the header open, shows progress and calls the listener. The refreshing state blocks new
 * drags until onRefreshComplete scrolls back to zero.
 */
package com.xf.taihuoniao.app.tools.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xf.taihuoniao.app.mytaihuoniao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新：列表在顶部时向下拉露出刷新头，拉过刷新头的高度松手即刷新（onRefresh），
 * 刷新头停住显示加载中，直到onRefreshComplete()。
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private T mRefreshableView;
    private View mHeader;
    private View mProgress;
    private TextView mNoteText;
    private TextView mTimeText;
    private OnRefreshListener mOnRefreshListener;
    private boolean mPullToRefreshEnabled = true;
    /**
     * True from a release past the header until onRefreshComplete; while set, interception never
     * starts a drag.
     */
    private boolean mRefreshing;
    /**
     * Set during interception once a drag qualifies; cleared on down, up and cancel.
     */
    private boolean mDragging;
    private int mTouchSlop;
    /**
     * Y of the last down event, the origin of the pull distance.
     */
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Added before the list; onLayout places it above the top edge, so it shows only when this
        // layout scrolls to a negative y.
        mHeader = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_header, this, false);
        addView(mHeader);
        mProgress = mHeader.findViewById(R.id.view_ptr_progress);
        mNoteText = (TextView) mHeader.findViewById(R.id.view_ptr_note);
        mTimeText = (TextView) mHeader.findViewById(R.id.view_ptr_time);
        // Subclass hook called from this constructor, so it runs before the subclass's own field
        // initialisers.
        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    public void setEmptyView(View emptyView) {
        mRefreshableView.setEmptyView(emptyView);
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        mPullToRefreshEnabled = enabled;
    }

    /**
     * 刷新结束，收起刷新头
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mProgress.setVisibility(View.GONE);
        mNoteText.setText(R.string.note_pull_down);
        // Scrolling back to 0 hides the header; until this runs, mRefreshing blocks every new
        // pull.
        scrollTo(0, 0);
    }

    /**
     * 在刷新头上记下这次加载的时间
     */
    public void setLoadingTime() {
        mTimeText.setVisibility(View.VISIBLE);
        mTimeText.setText(getContext().getString(R.string.note_update_at,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Replaces FrameLayout's placement of the header so its bottom sits at y 0 and its whole
        // measured height lies just above the visible area.
        mHeader.layout(mHeader.getLeft(), -mHeader.getMeasuredHeight(), mHeader.getRight(), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mPullToRefreshEnabled || mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only on a downward move beyond the touch slop while the list
                // cannot scroll further up, that is, while it is at its top; other moves stay with
                // the list.
                if (ev.getY() - mDownY > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
                    mDragging = true;
                }
                break;
        }
        // Returning true takes the rest of the gesture from the list, so later events go to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no active drag, which includes while refreshing or disabled, touches get
        // FrameLayout's default handling.
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        // Pull distance is halved for resistance and clamped at 0: a finger 300 px below the down
        // point gives 150, which counts as pulled out with a 120 px header.
        int offset = Math.max(0, (int) (ev.getY() - mDownY) / 2);
        boolean pullOut = offset >= mHeader.getMeasuredHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, -offset);
                mNoteText.setText(pullOut ? R.string.note_pull_refresh : R.string.note_pull_down);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (!pullOut) {
                    scrollTo(0, 0);
                    return true;
                }
                // The header is held open at exactly its height, whatever the pull. mRefreshing is
                // set before the listener runs, so a listener that calls onRefreshComplete at once
                // leaves a consistent state.
                mRefreshing = true;
                scrollTo(0, -mHeader.getMeasuredHeight());
                mProgress.setVisibility(View.VISIBLE);
                mNoteText.setText(R.string.note_pull_loading);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
                return true;
        }
        return true;
    }
}
