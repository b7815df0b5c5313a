/*
 * Draws a gray track, a main_red span and two round thumbs between two values kept as fractions
 * from 0 to 1. Touches move whichever thumb the down event picked. The values become prices by
 * scaling with MAX_PRICE.
 */
package com.xf.taihuoniao.app.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 双向拖动条：低值、高值两个滑块，各自可拖，低值不超过高值
 */
public class TwowaySeekBar extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLow = 0f;
    private float mHigh = 1f;
    private boolean mDragLow;
    /**
     * Thumb radius in pixels, 10 dp; it is also the horizontal inset, so thumbs at 0 or 1 stay
     * inside the view.
     */
    private float mRadius;
    /** 拖动条右端对应的价格 */
    public static final int MAX_PRICE = 10000;

    public TwowaySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 10 * getResources().getDisplayMetrics().density;
    }

    /**
     * Maps a fraction to an x coordinate inside the inset; for example, width 220 and radius 10
     * put 0.5 at 10 + 0.5 × 200 = 110.
     */
    private float toX(float value) {
        return mRadius + value * (getWidth() - 2 * mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setStrokeWidth(mRadius / 3);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(0), y, toX(1), y, mPaint);
        mPaint.setColor(getResources().getColor(R.color.main_red));
        canvas.drawLine(toX(mLow), y, toX(mHigh), y, mPaint);
        canvas.drawCircle(toX(mLow), y, mRadius, mPaint);
        canvas.drawCircle(toX(mHigh), y, mRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is the inverse of toX, clamped to 0..1, so drags past either end pin the thumb
        // there.
        float value = Math.min(1f, Math.max(0f, (event.getX() - mRadius) / (getWidth() - 2 * mRadius)));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The down event picks the nearer thumb. When both thumbs overlap, past the middle the
            // low thumb is taken, so it can move left; otherwise the high thumb is taken, which
            // can move right.
            mDragLow = mLow == mHigh ? mLow > 0.5f : Math.abs(value - mLow) < Math.abs(value - mHigh);
        }
        if (mDragLow) {
            // Each thumb is clamped at the other, so mLow never exceeds mHigh.
            mLow = Math.min(value, mHigh);
        } else {
            mHigh = Math.max(value, mLow);
        }
        invalidate();
        return true;
    }

    /** 低值滑块对应的价格 */
    public int getLowNum() {
        // For example, mLow 0.25 gives 2500.
        return Math.round(mLow * MAX_PRICE);
    }

    /** 高值滑块对应的价格 */
    public int getHighNum() {
        return Math.round(mHigh * MAX_PRICE);
    }
}
