package com.xf.taihuoniao.app.nicegoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.adapters.NiceGoodsViewPagerAdapter;
import com.xf.taihuoniao.app.beans.NiceGoodsProducts;
import com.xf.taihuoniao.app.custom.TwowaySeekBar;
import com.xf.taihuoniao.app.mainn.THNMainActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.products.GoodsDetailsActivity;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 商店：分类及其商品；分类详情的分页与价格筛选 */
public class NiceGoodsTest extends ApiTest {

    private static String product(String id, String price) {
        return "{\"_id\":\"" + id + "\",\"title\":\"商品" + id + "\",\"cover_url\":\"\",\"sale_price\":\"" + price + "\"}";
    }

    @Before
    public void answers() throws Exception {
        answer("product/product_category_stick.json", ok("{\"rows\":["
                + "{\"_id\":\"c1\",\"title\":\"智能\",\"app_cover_url\":\"\",\"products\":[" + product("p1", "10") + "]},"
                + "{\"_id\":\"c2\",\"title\":\"家居\",\"app_cover_url\":\"\",\"products\":[" + product("p2", "20") + "," + product("p3", "300") + "]}]}"));
        answer("product/getlist.json", ok("{\"rows\":[" + product("p5", "5") + "," + product("p2", "20") + "," + product("p3", "300") + "]}"));
        answer("product/getlist/page=2.json", ok("{\"rows\":[" + product("p4", "40") + "]}"));
        answer("product/getlist/page=3.json", ok("{\"rows\":[]}"));
    }

    /** 当前分类的商品格子 */
    private static GridView grid(NiceGoodsDetailsActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_nicegoods_viewpager);
        View page = ((NiceGoodsViewPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
        return ((PullToRefreshGridView) page.findViewById(R.id.item_nicegoods_pullrefresh_grid)).getRefreshableView();
    }

    /** 当前分类显示的商品id */
    private static String shown(NiceGoodsDetailsActivity activity) {
        ListAdapter adapter = grid(activity).getAdapter();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.append(((NiceGoodsProducts) adapter.getItem(i)).get_id()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void shopTabOpensACategoryWhoseProductsPageAndOpen() throws Exception {
        THNMainActivity main = Robolectric.buildActivity(THNMainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tab_bar)).check(R.id.main_tab_bar_nicegoods);
        assertTrue(idleUntil(() -> main.findViewById(R.id.linear_nicegoods) != null
                && ((LinearLayout) main.findViewById(R.id.linear_nicegoods)).getChildCount() == 2));
        LinearLayout categories = (LinearLayout) main.findViewById(R.id.linear_nicegoods);
        View second = categories.getChildAt(1);
        assertEquals("家居", ((TextView) second.findViewById(R.id.tv_category_nicegoods)).getText().toString());
        GridView products = (GridView) second.findViewById(R.id.gridview_nicegoods);
        products.getAdapter().getView(1, null, products).performClick();
        assertEquals("p3", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        second.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("category", -1));

        NiceGoodsDetailsActivity activity = Robolectric.buildActivity(NiceGoodsDetailsActivity.class, intent).setup().get();
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.activity_nicegoods_linear);
        assertTrue(idleUntil(() -> tabs.getChildCount() == 2 && "p5 p2 p3 p4".equals(shown(activity))));
        assertTrue(asked("/product/getlist") && api.requests().stream().anyMatch(r -> r.contains("page=2&category_id=c2")));
        GridView grid = grid(activity);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("p4", goods.getStringExtra("id"));
    }

    /** 从某价格处按下滑块，拖到另一价格 */
    private static void drag(TwowaySeekBar bar, int from, int to) {
        float r = 10 * bar.getResources().getDisplayMetrics().density, unit = (bar.getWidth() - 2 * r) / TwowaySeekBar.MAX_PRICE;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r + from * unit, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, r + to * unit, 30, 0));
    }

    @Test
    public void arrowOpensThePriceFilterThatScreensTheShownCategoryAndCancels() throws Exception {
        NiceGoodsDetailsActivity activity = Robolectric.buildActivity(NiceGoodsDetailsActivity.class,
                new Intent().putExtra("category", 1)).setup().get();
        assertTrue(idleUntil(() -> "p5 p2 p3 p4".equals(shown(activity))));
        activity.findViewById(R.id.activity_nicegoods_arrawimg).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TwowaySeekBar bar = (TwowaySeekBar) popup.getContentView().findViewById(R.id.activity_nicegoods_twowaybar);
        idleUntil(() -> bar.getWidth() > 0);
        drag(bar, 0, 15);
        drag(bar, TwowaySeekBar.MAX_PRICE, 150);
        assertEquals(15, bar.getLowNum());
        assertEquals(150, bar.getHighNum());
        int asked = api.requests().size();
        popup.getContentView().findViewById(R.id.activity_nicegoods_screenbtn).performClick();
        assertFalse(popup.isShowing());
        // 5 below and 300 above the range; the next page (40) still loads
        assertTrue(idleUntil(() -> "p2 p4".equals(shown(activity))));
        assertTrue(api.requests().subList(asked, api.requests().size()).stream().noneMatch(r -> r.contains("category_id=c1")));

        activity.findViewById(R.id.activity_nicegoods_arrawimg).performClick();
        popup.getContentView().findViewById(R.id.activity_nicegoods_cancelbtn).performClick();
        assertTrue(idleUntil(() -> "p5 p2 p3 p4".equals(shown(activity))));
    }
}
