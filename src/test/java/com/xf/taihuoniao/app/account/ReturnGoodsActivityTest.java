/*
 * Checks that the return-goods screen reuses the order list layout but asks only for orders in
 * ReturnGoodsActivity.REFUND_STATUS. One order comes back on page 1 and an empty page 2 ends the
 * list, so the adapter must hold exactly one row. The title and the goods line ("name ×quantity")
 * of that row are asserted as well.
 */
package com.xf.taihuoniao.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReturnGoodsActivityTest extends ApiTest {

    @Test
    public void listsTheOrdersInTheRefundStateAsTheOrderListDoes() throws Exception {
        answer("shopping/orders/page=1.json", ok("{\"rows\":[{\"rid\":\"103\",\"total_money\":\"50\",\"status\":\"12\","
                + "\"status_label\":\"退款中\",\"items\":[{\"name\":\"音箱\",\"quantity\":1}]}]}"));
        // An empty second page keeps the row count at one when the list asks for more.
        answer("shopping/orders/page=2.json", ok("{\"rows\":[]}"));
        ReturnGoodsActivity activity = Robolectric.buildActivity(ReturnGoodsActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_shop_order_list_listview)).getRefreshableView();
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
        // The status comes from the activity's own constant, so this check follows any change to
        // that value.
        assertTrue(api.requests().toString().contains("/shopping/orders?status=" + ReturnGoodsActivity.REFUND_STATUS + "&page=1&"));
        assertEquals("退货", ((TextView) activity.findViewById(R.id.global_title_text)).getText().toString());
        assertEquals("音箱 ×1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_shop_order_goods)).getText().toString());
    }
}
