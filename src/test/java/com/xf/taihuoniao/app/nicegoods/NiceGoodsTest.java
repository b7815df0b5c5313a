/*
 * Tests the shop tab and the category detail screen against answers registered before each test.
 * It covers opening a category and a product from the main tab, paging through a category's
 * products, screening them by price with the two-way seek bar, and restoring the screen after its
 * static fields are cleared. rows builds product arrays. grid and shown read the ids of the
 * products in the current pager fragment's grid, so the assertions compare concatenated ids such
 * as p5p2p3p4.
 */
package com.xf.taihuoniao.app.nicegoods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.adapters.NiceGoodsViewPagerAdapter;
import com.xf.taihuoniao.app.beans.NiceGoodsProducts;
import com.xf.taihuoniao.app.custom.TwowaySeekBar;
import com.xf.taihuoniao.app.mainn.THNMainActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** 商店与分类详情 */
public class NiceGoodsTest extends ApiTest {

    /**
     * Takes id and price pairs and needs an even number of arguments. For example,
     * rows("p2","20","p3","300") gives two objects, each with _id and a string sale_price.
     */
    private static String rows(String... p) {
        String s = "";
        for (int i = 0; i < p.length; i += 2) {
            s += (i > 0 ? "," : "") + "{\"_id\":\"" + p[i] + "\",\"sale_price\":\"" + p[i + 1] + "\"}";
        }
        return "[" + s + "]";
    }

    @Before
    public void answers() throws Exception {
        // Two categories: c1 with p1, and c2 with p2 and p3. The main tab test opens the second
        // category and its second product, p3.
        answer("product/product_category_stick.json", ok("{\"rows\":[{\"_id\":\"c1\",\"products\":" + rows("p1", "1")
                + "},{\"_id\":\"c2\",\"products\":" + rows("p2", "20", "p3", "300") + "}]}"));
        // List page 1 has p5, p2 and p3, page 2 adds p4, and page 3 is empty, so a fully loaded
        // category shows p5p2p3p4.
        answer("product/getlist.json", ok("{\"rows\":" + rows("p5", "5", "p2", "20", "p3", "300") + "}"));
        answer("product/getlist/page=2.json", ok("{\"rows\":" + rows("p4", "40") + "}"));
        answer("product/getlist/page=3.json", ok("{\"rows\":[]}"));
    }

    private static GridView grid(NiceGoodsDetailsActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_nicegoods_viewpager);
        NiceGoodsViewPagerAdapter adapter = (NiceGoodsViewPagerAdapter) pager.getAdapter();
        if (adapter == null || adapter.getCurrentFragment() == null || adapter.getCurrentFragment().getView() == null) {
            return null; // the categories or their page have not arrived yet
        }
        View page = adapter.getCurrentFragment().getView();
        return ((PullToRefreshGridView) page.findViewById(R.id.item_nicegoods_pullrefresh_grid)).getRefreshableView();
    }

    private static String shown(NiceGoodsDetailsActivity activity) {
        String ids = "";
        GridView grid = grid(activity);
        // A null grid yields an empty string rather than an exception, so idleUntil keeps polling
        // until the page appears.
        for (int i = 0; grid != null && i < grid.getCount(); i++) {
            ids += ((NiceGoodsProducts) grid.getItemAtPosition(i)).get_id();
        }
        return ids;
    }

    @Test
    public void shopTabOpensACategoryWhoseProductsPageAndOpen() throws Exception {
        THNMainActivity main = Robolectric.buildActivity(THNMainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tab_bar)).check(R.id.main_tab_bar_nicegoods);
        assertTrue(idleUntil(() -> main.findViewById(R.id.tv_category_nicegoods) != null));
        View second = ((LinearLayout) main.findViewById(R.id.linear_nicegoods)).getChildAt(1);
        GridView products = (GridView) second.findViewById(R.id.gridview_nicegoods);
        // Position 1 in the second category's grid is p3; position 0 is p2.
        products.getAdapter().getView(1, null, products).performClick();
        assertEquals("p3", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        second.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Clicking the second category sends its index, 1, as the category extra, and that intent
        // then starts the detail screen.
        assertEquals(1, intent.getIntExtra("category", -1));

        NiceGoodsDetailsActivity activity = Robolectric.buildActivity(NiceGoodsDetailsActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> "p5p2p3p4".equals(shown(activity))));
        // Position 3 is p4, the item that came from page 2.
        grid(activity).performItemClick(null, 3, 3);
        assertEquals("p4", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    /** 按在价格from处，拖到to */
    private static void drag(TwowaySeekBar bar, int from, int to) {
        // r is the 10dp inset on each side and unit is pixels per price step, so price p sits at x
        // = r + p*unit.
        float r = 10 * bar.getResources().getDisplayMetrics().density, unit = (bar.getWidth() - 2 * r) / TwowaySeekBar.MAX_PRICE;
        // A down event at the thumb's price picks that thumb, and the move then carries it to the
        // new price.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r + from * unit, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, r + to * unit, 30, 0));
    }

    @Test
    public void arrowOpensThePriceFilterThatScreensTheShownCategoryAndCancels() throws Exception {
        NiceGoodsDetailsActivity activity = Robolectric.buildActivity(NiceGoodsDetailsActivity.class,
                new Intent().putExtra("category", 1)).setup().get();
        assertTrue(idleUntil(() -> "p5p2p3p4".equals(shown(activity))));
        View arrow = activity.findViewById(R.id.activity_nicegoods_arrawimg);
        arrow.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TwowaySeekBar bar = (TwowaySeekBar) popup.getContentView().findViewById(R.id.activity_nicegoods_twowaybar);
        // The popup's bar has a width only after layout; with width 0, unit would come out
        // negative.
        idleUntil(() -> bar.getWidth() > 0);
        // The low thumb moves from 0 to 15, then the high thumb from MAX_PRICE to 150.
        drag(bar, 0, 15);
        drag(bar, TwowaySeekBar.MAX_PRICE, 150);
        popup.getContentView().findViewById(R.id.activity_nicegoods_screenbtn).performClick();
        // 5 and 300 lie outside 15..150; 40 comes on the next page
        assertTrue(idleUntil(() -> "p2p4".equals(shown(activity))));

        arrow.performClick();
        // Cancel drops the range, and the full list returns.
        popup.getContentView().findViewById(R.id.activity_nicegoods_cancelbtn).performClick();
        assertTrue(idleUntil(() -> "p5p2p3p4".equals(shown(activity))));
    }

    @Test
    public void aCategoryRestoredAfterTheProcessDiedListsItsProducts() throws Exception {
        ActivityController<NiceGoodsDetailsActivity> c = Robolectric.buildActivity(NiceGoodsDetailsActivity.class,
                new Intent().putExtra("category", 1)).setup();
        assertTrue(idleUntil(() -> "p5p2p3p4".equals(shown(c.get()))));
        Bundle state = new Bundle();
        // Besides the intent, this bundle is all that the new activity receives.
        c.saveInstanceState(state);
        for (String name : new String[]{"list", "context"}) { // a new process: the statics are gone
            Field f = NiceGoodsDetailsFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            // Static fields take null as the instance argument.
            f.set(null, null);
        }
        // setup(state) restores from the bundle as after process death, so the fragment has to
        // fetch its products again instead of reading the cleared statics.
        NiceGoodsDetailsActivity again = Robolectric.buildActivity(NiceGoodsDetailsActivity.class, c.getIntent()).setup(state).get();
        assertTrue(idleUntil(() -> "p5p2p3p4".equals(shown(again))));
    }
}
