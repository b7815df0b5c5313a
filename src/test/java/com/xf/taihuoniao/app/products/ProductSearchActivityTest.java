/*
 * Drives the product search screen. Picking a hot keyword from the hot-search grid runs a paged
 * search, and its items open the goods detail screen. The title button searches while the edit
 * field has text and finishes the screen when the field is empty. products reads the result grid
 * inside the pull-to-refresh view, the same grid in both tests.
 */
package com.xf.taihuoniao.app.products;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProductSearchActivityTest extends ApiTest {

    static GridView products(ProductSearchActivity a) {
        return ((PullToRefreshGridView) a.findViewById(R.id.item_nicegoods_pullrefresh_grid)).getRefreshableView();
    }

    @Test
    public void aHotKeywordIsSearchedPageByPageAndAProductOpens() throws Exception {
        // Two hot tags, so the hot grid has two children once loaded.
        answer("gateway/get_hot_search_tags.json", ok("{rows:[lamp,a]}"));
        answer("search/getlist/page=1.json", ok("{rows:[{_id:1,title:x,sale_price:9},{_id:2,title:y}]}"));
        answer("search/getlist/page=2.json", ok("{rows:[{_id:3,title:z}]}"));
        ProductSearchActivity a = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        GridView hot = (GridView) a.findViewById(R.id.activity_search_gridview);
        assertTrue(idleUntil(() -> hot.getChildCount() == 2));
        // The first tag, lamp, becomes the query.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        GridView products = products(a);
        // Three items, two from page 1 and one from page 2, so the screen asked for page 2 by
        // itself.
        assertTrue(idleUntil(() -> products.getCount() == 3));
        assertTrue(api.requests().toString().contains("q=lamp&page=2"));
        // Position 2 is the page-2 item with _id 3, passed on as the id extra.
        products.performItemClick(products.getChildAt(2), 2, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
    }

    @Test
    public void theTitleSearchesWhileThereIsTextElseCancels() throws Exception {
        // Only the search has an answer. The hot tags get none, hence the connection error toast
        // at start.
        answer("search/getlist.json", ok("{rows:[{_id:1,title:x}]}"));
        ProductSearchActivity a = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        assertTrue(idleUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        TextView title = (TextView) a.findViewById(R.id.activity_search_titletv);
        EditText edit = (EditText) a.findViewById(R.id.activity_search_edit);
        edit.setText("x");
        // Text in the field turns the title into the search button.
        assertEquals("搜索", title.getText().toString());
        title.performClick();
        GridView products = products(a);
        assertTrue(idleUntil(() -> products.getCount() > 0));
        // Clearing the text empties the results, shows the search panel again and turns the title
        // into cancel.
        edit.setText("");
        assertEquals("取消", title.getText().toString());
        assertEquals(0, products.getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_search_searchlinear).getVisibility());
        // With the field empty, the title click finishes the activity.
        title.performClick();
        assertTrue(a.isFinishing());
    }
}
