package com.xf.taihuoniao.app.custom.wheelView.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xf.taihuoniao.app.custom.wheelView.widget.adapters.WheelViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final List<String> mEvents = new ArrayList<String>();
    private String mName = "城市";
    private final DataSetObservable mObservable = new DataSetObservable();
    private WheelView mWheel;

    @Before
    public void setUp() {
        mWheel = new WheelView(mContext, null);
        mWheel.setViewAdapter(new WheelViewAdapter() {
            public View getItem(int index, View convertView, ViewGroup parent) {
                TextView view = new TextView(mContext);
                view.setText(mName + index);
                return view;
            }

            public int getItemsCount() {
                return 10;
            }

            public View getEmptyItem(View convertView, ViewGroup parent) {
                return new TextView(mContext);
            }

            public void registerDataSetObserver(DataSetObserver observer) {
                mObservable.registerObserver(observer);
            }

            public void unregisterDataSetObserver(DataSetObserver observer) {
                mObservable.unregisterObserver(observer);
            }
        });
        mWheel.addChangingListener((wheel, oldValue, newValue) -> mEvents.add("changed " + oldValue + "→" + newValue));
        mWheel.addClickingListener((wheel, index) -> mEvents.add("clicked " + index));
        mWheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                mEvents.add("started");
            }

            public void onScrollingFinished(WheelView wheel) {
                mEvents.add("finished");
            }
        });
        // five rows of 100 px
        mWheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        mWheel.layout(0, 0, 200, 500);
    }

    private void touch(int action, float y) {
        mWheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    private String rows() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mWheel.getChildCount(); i++) {
            sb.append('|').append(((TextView) mWheel.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    @Test
    public void dragChangesTheItemAndTapClicksARow() {
        assertEquals("|||城市0|城市1|城市2", rows());
        mWheel.setCurrentItem(3);
        assertEquals("|城市1|城市2|城市3|城市4|城市5", rows());
        // dragged up by two rows: the two next items in turn
        touch(MotionEvent.ACTION_DOWN, 350);
        touch(MotionEvent.ACTION_MOVE, 250);
        touch(MotionEvent.ACTION_MOVE, 150);
        touch(MotionEvent.ACTION_UP, 150);
        assertEquals(5, mWheel.getCurrentItem());
        // a tap on the top row clicks the item shown there
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_UP, 50);
        assertEquals("[changed 0→3, started, changed 3→4, changed 4→5, finished, clicked 3]", mEvents.toString());
    }

    @Test
    public void itemStaysInRangeEmptyRowsAreNotClickedAndNewDataIsShown() {
        mWheel.setCurrentItem(-4);
        mWheel.setCurrentItem(99);
        mWheel.setCurrentItem(9);
        assertEquals("|城市7|城市8|城市9||", rows());
        touch(MotionEvent.ACTION_DOWN, 450);
        touch(MotionEvent.ACTION_UP, 450);
        assertEquals("[changed 0→9]", mEvents.toString());
        mName = "区";
        mObservable.notifyChanged();
        assertEquals("|区7|区8|区9||", rows());
    }
}
