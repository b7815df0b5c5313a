/*
 * Gives a HorizontalScrollView an elastic margin. The single child gets extra padding at both
 * ends, and the view starts scrolled past the left margin. Releasing a touch inside either margin
 * animates back to the nearest content edge. It reads child 0 at once, so the child must already
 * be added.
 */
package com.xf.taihuoniao.app.tools;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 给HorizontalScrollView加上弹性：两端各留出padding的空白，拉出去松手后弹回
 */
public class HorizontalScrollViewTool {

    public static void elasticPadding(final HorizontalScrollView scrollView, final int padding) {
        final View child = scrollView.getChildAt(0);
        child.setPadding(child.getPaddingLeft() + padding, child.getPaddingTop(),
                child.getPaddingRight() + padding, child.getPaddingBottom());
        // Posted so the scroll runs after layout, when the child has a width to scroll into.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(padding, 0);
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Right rest position: a child 1200 wide in a view 800 wide with padding 50 gives
                // 350. Taking the max with padding keeps short content at the left rest position.
                int max = Math.max(padding, child.getWidth() - scrollView.getWidth() - padding);
                if (scrollView.getScrollX() < padding) {
                    scrollView.smoothScrollTo(padding, 0);
                    return true;
                }
                if (scrollView.getScrollX() > max) {
                    scrollView.smoothScrollTo(max, 0);
                    return true;
                }
                return false;
            }
        });
    }
}
