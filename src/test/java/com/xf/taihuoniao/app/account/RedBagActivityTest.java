/*
 * Opens the red-bag list and checks both the query it sends and how one row is rendered. The
 * answer carries a single bag, so the adapter must reach exactly one row, and that row shows the
 * code, amount and expiry date, each with its prefix.
 */
package com.xf.taihuoniao.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RedBagActivityTest extends ApiTest {

    @Test
    public void listsTheUnusedUnexpiredRedBags() throws Exception {
        answer("my/bonus.json", ok("{\"rows\":[{\"code\":\"RB2016\",\"amount\":\"20\",\"expired_at\":\"2016-12-31\"}]}"));
        RedBagActivity activity = Robolectric.buildActivity(RedBagActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_red_bag_listview)).getRefreshableView();
        // The list fills in the background, so the test waits until the adapter holds the one
        // answered row.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
        // The list must ask only for the bags selected by used=1 and is_expired=1, and those two
        // parameters must come first in the query.
        assertTrue(api.requests().toString().contains("/my/bonus?used=1&is_expired=1&"));
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("红包码：RB2016", ((TextView) item.findViewById(R.id.item_red_bag_code)).getText().toString());
        // The amount string "20" is shown with a currency sign and no decimals.
        assertEquals("¥20", ((TextView) item.findViewById(R.id.item_red_bag_amount)).getText().toString());
        assertEquals("有效期至：2016-12-31", ((TextView) item.findViewById(R.id.item_red_bag_expired)).getText().toString());
    }
}
