/*
 * Drives a WheelView with a ten-item TextView adapter and records its change, click and scroll
 * events in a list. Touch events on a 200 × 500 layout move and tap rows of 100 px, and each test
 * compares the event log and the five visible rows with expected strings. The adapter keeps the
 * data-set observer the wheel registers, so a test can change the item names and fire onChanged to
 * make the wheel rebuild its rows.
 */
package com.xf.taihuoniao.app.custom.wheelView.widget;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xf.taihuoniao.app.custom.wheelView.widget.adapters.WheelViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    /**
     * Every listener appends to this one list, so its order shows how changes, scroll start and
     * end, and clicks interleave.
     */
    private final List<String> mEvents = new ArrayList<String>();
    /**
     * Set when the wheel registers with the adapter, so the test can announce new data.
     */
    private DataSetObserver mObserver;
    /**
     * Item text is this prefix plus the index, so changing it and notifying the observer shows
     * whether the rows were rebuilt.
     */
    private String mName = "城";
    private final WheelView mWheel = new WheelView(RuntimeEnvironment.getApplication(), null);

    public WheelViewTest() {
        mWheel.setViewAdapter(new WheelViewAdapter() {
            public View getItem(int index, View convertView, ViewGroup parent) {
                TextView view = (TextView) getEmptyItem(null, parent);
                view.setText(mName + index);
                return view;
            }
            public int getItemsCount() { return 10; }
            public View getEmptyItem(View convertView, ViewGroup parent) { return new TextView(parent.getContext()); }
            public void registerDataSetObserver(DataSetObserver observer) { mObserver = observer; }
            public void unregisterDataSetObserver(DataSetObserver observer) { }
        });
        mWheel.addChangingListener((wheel, from, to) -> mEvents.add(from + "→" + to));
        mWheel.addClickingListener((wheel, index) -> mEvents.add("click " + index));
        mWheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) { mEvents.add("started"); }
            public void onScrollingFinished(WheelView wheel) { mEvents.add("finished"); }
        });
        mWheel.layout(0, 0, 200, 500); // five rows of 100 px
    }

    /**
     * Every touch is at x = 100 with only y varying, so y alone picks the row.
     */
    private void touch(int action, float y) {
        mWheel.dispatchTouchEvent(obtain(0, 0, action, 100, y, 0));
    }

    /**
     * Joins the text of the five children, each after a "|"; empty rows add only the separator.
     */
    private String rows() {
        String rows = "";
        for (int i = 0; i < 5; i++) {
            rows += "|" + ((TextView) mWheel.getChildAt(i)).getText();
        }
        return rows;
    }

    @Test
    public void dragChangesTheItemAndTapClicksARow() {
        // Item 0 sits in the middle row, so the two rows above it are empty.
        assertEquals("|||城0|城1|城2", rows());
        // Moving to item 3 logs 0→3 and centres it, showing items 1 to 5.
        mWheel.setCurrentItem(3);
        assertEquals("|城1|城2|城3|城4|城5", rows());
        // dragged up by two rows, then a tap on the top row
        touch(ACTION_DOWN, 350);
        touch(ACTION_MOVE, 250);
        touch(ACTION_MOVE, 150);
        touch(ACTION_UP, 150);
        // With item 5 in the middle, the top row at y = 50 holds item 3, so the tap logs click 3.
        touch(ACTION_DOWN, 50);
        touch(ACTION_UP, 50);
        assertEquals("[0→3, started, 3→4, 4→5, finished, click 3]", mEvents.toString());
    }

    @Test
    public void itemStaysInRangeEmptyRowsAreNotClickedAndNewDataIsShown() {
        // -4 logs nothing, and 99 logs only 0→9, so the item never leaves the range 0 to 9.
        mWheel.setCurrentItem(-4);
        mWheel.setCurrentItem(99);
        // With item 9 in the middle, the bottom row is empty, so this tap must log no click.
        touch(ACTION_DOWN, 450);
        touch(ACTION_UP, 450);
        assertEquals("[0→9]", mEvents.toString());
        mName = "区";
        // onChanged must redraw the rows with the new prefix while keeping item 9 in the middle.
        mObserver.onChanged();
        assertEquals("|区7|区8|区9||", rows());
    }
}
