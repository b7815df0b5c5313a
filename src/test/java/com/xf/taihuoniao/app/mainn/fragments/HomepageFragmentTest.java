/*
 * Tests the home fragment of the main screen. home() answers the banners, six hot products, two
 * specials, two new products, two categories and a cart count of 3. It then starts the screen
 * through a kept controller and waits until every part has loaded. The tests click parts and read
 * the started screens through open(), rebuild the fragment view to check that the banners still
 * turn, pull the header to reload, and pause and resume to reread the cart count.
 */
package com.xf.taihuoniao.app.mainn.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.custom.CustomGridView;
import com.xf.taihuoniao.app.mainn.THNMainActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HomepageFragmentTest extends ApiTest {
    /**
     * Kept so that a test can pause and resume the same activity.
     */
    private ActivityController<THNMainActivity> controller;
    private THNMainActivity activity;

    /**
     * Wraps each argument in braces and joins them, e.g. rows("a", "b") gives {"rows":[{a},{b}]}
     * through ok(); with no arguments it gives one empty row, [{}].
     */
    private static String rows(String... rows) {
        return ok("{\"rows\":[{" + String.join("},{", rows) + "}]}");
    }

    private ViewGroup group(int id) {
        return (ViewGroup) activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void home() throws Exception {
        // Five banners of types 2, 5, 1, 6 and 4; the banner test expects type 2 to open goods, 5
        // try, 6 evaluate and 4 special details, while type 1 starts no screen.
        answer("gateway/slide/name=app_index_slide.json", rows("\"type\":\"2\",\"web_url\":\"g1\"",
                "\"type\":\"5\",\"web_url\":\"t1\"", "\"type\":\"1\",\"web_url\":\"w1\"", "\"type\":\"6\",\"web_url\":\"e1\"", "\"type\":\"4\",\"web_url\":\"s1\""));
        String[] hot = new String[6];
        for (int i = 0; i < 6; i++) {
            hot[i] = "\"web_url\":\"h" + i + "\"";
        }
        answer("gateway/slide/name=app_index_hot_product.json", rows(hot));
        // Only the first special has a title and love count; the second has only its id.
        answer("special_subject/getlist.json", rows("\"_id\":\"s7\",\"title\":\"设计\",\"love_count\":\"12\"", "\"_id\":\"s8\""));
        answer("product/getlist.json", rows("\"_id\":\"n1\",\"title\":\"杯\",\"sale_price\":\"9\"", "\"_id\":\"n2\""));
        answer("product/product_category_stick.json", rows("\"title\":\"智能\"", "\"title\":\"家居\""));
        answer("shopping/fetch_cart_count.json", ok("{\"count\":3}"));
        controller = Robolectric.buildActivity(THNMainActivity.class).setup();
        activity = controller.get();
        final ViewPager banners = (ViewPager) activity.findViewById(R.id.viewPager_home_advv);
        // The answers arrive through separate requests, so the wait covers the banners, cart
        // count, hot listeners, new products, specials and categories together.
        assertTrue(idleUntil(() -> banners.getAdapter() != null && "3".equals(text(R.id.global_title_shopcart_counter))
                && activity.findViewById(R.id.imageview_hot06).hasOnClickListeners()
                && ((CustomGridView) activity.findViewById(R.id.customgridview_recommendnews)).getAdapter() != null
                && group(R.id.linear_producedissertation_listview).getChildCount() == 2
                && group(R.id.linearlayout_container_homepage).getChildCount() == 2));
    }

    /** Clicks the view; the screen it opened with the named extras, e.g. "GoodsDetailsActivity id=g1". */
    private String open(View view, String... keys) {
        // performClick returns true only if a click listener is set, so a view without one fails
        // here.
        assertTrue(view.performClick());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A click that starts no screen returns "nothing", so such a banner still shows up in the
        // list.
        if (intent == null) {
            return "nothing";
        }
        // Keeps the simple class name, e.g. a GoodsDetailsActivity intent with keys "id" gives
        // "GoodsDetailsActivity id=g1"; a missing extra prints as null.
        String opened = intent.getComponent().getClassName().replaceAll(".*\\.", "");
        for (String key : keys) {
            opened += " " + key + "=" + intent.getExtras().get(key);
        }
        return opened;
    }

    @Test
    public void homeShowsItsDataAndANewProductOpensItsPage() throws Exception {
        home();
        CustomGridView news = (CustomGridView) activity.findViewById(R.id.customgridview_recommendnews);
        assertEquals(2, news.getAdapter().getCount());
        // Clicking the item at position 1 must open GoodsDetailsActivity for n2.
        news.performItemClick(news.getAdapter().getView(1, null, news), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.xf.taihuoniao.app.products.GoodsDetailsActivity", intent.getComponent().getClassName());
        assertEquals("n2", intent.getStringExtra("id"));
    }

    @Test
    public void eachBannerOpensTheScreenOfItsType() throws Exception {
        home();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager_home_advv);
        // Five banners plus two loop copies make seven pages; a limit of 7 keeps every page built
        // as a child, so the loop reaches all of them.
        pager.setOffscreenPageLimit(7);
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            opened.add(open(pager.getChildAt(i), "id", "_id"));
        }
        // Sorting makes the check independent of child order; g1 and s1 appear twice because of
        // the loop copies.
        Collections.sort(opened);
        // the last banner before the first and the first after the last, for the endless loop
        assertEquals(Arrays.asList("EvaluateDetailsActivity id=null _id=e1", "GoodsDetailsActivity id=g1 _id=null",
                "GoodsDetailsActivity id=g1 _id=null", "SpecialDetailsActivity id=null _id=s1",
                "SpecialDetailsActivity id=null _id=s1", "TryDetailsActivity id=t1 _id=null", "nothing"), opened);
    }

    @Test
    public void hotProductsCategoriesAndSpecialsOpenTheirScreens() throws Exception {
        home();
        int[] hot = {R.id.imageview_hot01, R.id.imageview_hot02, R.id.imageview_hot03,
                R.id.imageview_hot04, R.id.imageview_hot05, R.id.imageview_hot06};
        for (int i = 0; i < hot.length; i++) {
            assertEquals("GoodsDetailsActivity id=h" + i, open(activity.findViewById(hot[i]), "id"));
        }
        for (int i = 0; i < 2; i++) {
            View category = group(R.id.linearlayout_container_homepage).getChildAt(i);
            // Each category passes its index, 0 or 1, in the "category" extra.
            assertEquals("NiceGoodsDetailsActivity category=" + i, open(category, "category"));
        }
        assertEquals("设计", ((TextView) group(R.id.linear_producedissertation_listview).getChildAt(0)
                .findViewById(R.id.tv_headline_special_home_item)).getText().toString());
        assertEquals("SpecialDetailsActivity _id=s8",
                open(group(R.id.linear_producedissertation_listview).getChildAt(1), "_id"));
    }

    @Test
    public void theBannerStillTurnsAfterTheViewIsBuiltAgain() throws Exception {
        home();
        // Reads the private homepageFragment field; detaching and attaching it destroys and
        // rebuilds its view, and executePendingTransactions runs each step at once.
        Fragment home = ReflectionHelpers.getField(activity, "homepageFragment");
        activity.getSupportFragmentManager().beginTransaction().detach(home).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Looked up again after the reattach, so this is the rebuilt view's pager.
        ViewPager banners = (ViewPager) activity.findViewById(R.id.viewPager_home_advv);
        assertTrue(idleUntil(() -> banners.getAdapter() != null));
        for (int turn = 0; turn < 2; turn++) { // the first may be the old view's last turn
            int before = banners.getCurrentItem();
            ReflectionHelpers.setField(home, "isFinger", false); // Robolectric never ends a smooth scroll
            assertTrue(idleUntil(() -> banners.getCurrentItem() != before));
        }
    }

    /**
     * Sends down, a move of 50, a move of dy and an up at x 10, with y measured from 10, e.g. dy
     * 60 ends at y 70; every event has time 0.
     */
    private static void drag(View view, int dy) {
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 50},
                {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, 10 + e[1], 0));
        }
    }

    /**
     * Counts the logged banner slide requests while holding the list's monitor, so appends made
     * under the same lock cannot interleave with the iteration.
     */
    private int slideRequests() {
        int n = 0;
        synchronized (api.requests()) {
            for (String line : api.requests()) {
                n += line.contains("name=app_index_slide") ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void aPullPastTheHeaderReloadsAndShowsTheUpdateTime() throws Exception {
        home();
        View pull = activity.findViewById(R.id.pull_container);
        final int before = slideRequests();
        // A 60-pixel drag keeps the note at 下拉刷新, while a 400-pixel drag passes the header and
        // switches it to 正在加载….
        drag(pull, 60);
        assertEquals("下拉刷新", text(R.id.pull_note));
        drag(pull, 400);
        assertEquals("正在加载…", text(R.id.pull_note));
        // A reload is detected by a new slide request beyond the count taken before the drag.
        assertTrue(idleUntil(() -> slideRequests() > before));
        // Moving the main clock one second on lets the header reset; the time must then match
        // yyyy-MM-dd HH:mm:ss after 最后更新：.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("下拉刷新", text(R.id.pull_note));
        assertTrue(text(R.id.refresh_time).matches("最后更新：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void theCartCountIsReadAgainOnReturn() throws Exception {
        home();
        // The cart is answered with 5 now, and pausing then resuming must show it without
        // restarting the screen.
        answer("shopping/fetch_cart_count.json", ok("{\"count\":5}"));
        controller.pause().resume();
        assertTrue(idleUntil(() -> "5".equals(text(R.id.global_title_shopcart_counter))));
    }
}
