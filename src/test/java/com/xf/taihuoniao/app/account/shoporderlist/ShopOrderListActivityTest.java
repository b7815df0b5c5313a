/*
 * Checks that ShopOrderListActivity lists orders for the status taken from its intent, pages on,
 * renders each row and opens payment only for an unpaid order. Two answered orders fill the first
 * page, which fits on screen, so the list asks for page 2 on its own. Clicking the unpaid row
 * starts PayPathActivity with its rid, and clicking the other row starts nothing. A second launch
 * with "flag" set to "0" must query status 0.
 */
package com.xf.taihuoniao.app.account.shoporderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.mytaihuoniao.wxapi.PayPathActivity;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShopOrderListActivityTest extends ApiTest {

    /**
     * Two orders: 101 is unpaid (status 1) with two goods, and 102 has status 10 and no goods.
     */
    static final String ORDERS = ok("{\"rows\":[{\"rid\":\"101\",\"total_money\":\"120\",\"status\":\"1\",\"status_label\":\"待付款\","
            + "\"items\":[{\"name\":\"台灯\",\"quantity\":1},{\"name\":\"水杯\",\"quantity\":2}]},"
            + "{\"rid\":\"102\",\"total_money\":\"30\",\"status\":\"10\",\"status_label\":\"待发货\",\"items\":[]}]}");

    /**
     * The PullToRefreshListView wraps the real ListView, which is the one holding the adapter.
     */
    static ListView list(ShopOrderListActivity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheOrdersOfItsStatusAndPaysAnUnpaidOne() throws Exception {
        answer("shopping/orders/page=1.json", ORDERS);
        answer("shopping/orders/page=2.json", ok("{\"rows\":[]}"));
        ShopOrderListActivity activity = Robolectric.buildActivity(ShopOrderListActivity.class,
                new Intent().putExtra("optFragmentFlag", "1")).setup().get();
        ListView list = list(activity, R.id.activity_shop_order_list_listview);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 2));
        assertTrue(api.requests().toString().contains("/shopping/orders?status=1&page=1&size=10&"));
        // the whole first page is in sight: the next page is asked for
        assertTrue(idleUntil(() -> api.requests().toString().contains("/shopping/orders?status=1&page=2&size=10&")));
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("订单号：101", text(item, R.id.item_shop_order_rid));
        // Goods are joined with a newline, one "name ×quantity" per line, e.g. 台灯 ×1 then 水杯 ×2.
        assertEquals("台灯 ×1\n水杯 ×2", text(item, R.id.item_shop_order_goods));
        assertEquals("合计：¥120", text(item, R.id.item_shop_order_total));
        assertEquals("待付款", text(item, R.id.item_shop_order_status));

        // Order 102 is not unpaid, so its click starts no activity.
        shadowOf(list).performItemClick(1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(list).performItemClick(0);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayPathActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the order's rid as orderId.
        assertEquals("101", pay.getStringExtra("orderId"));

        // "flag" "0": all orders
        Robolectric.buildActivity(ShopOrderListActivity.class, new Intent().putExtra("flag", "0")).setup();
        assertTrue(idleUntil(() -> api.requests().toString().contains("/shopping/orders?status=0&page=1&size=10&")));
    }
}
