/*
 * Runs the goods detail screen for product 7. It loads the product and the cart count and shows
 * the title, the price and the content page in a WebView. It sends a logged-out user to login,
 * reloads on the goods-details broadcast, and adds one piece to the cart once logged in. product
 * builds the product answer with a given title, so a new title shows that the screen fetched the
 * product again. Login state is the static THNApplication login info, which the test sets
 * directly.
 */
package com.xf.taihuoniao.app.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.account.OptRegisterLoginActivity;
import com.xf.taihuoniao.app.beans.IsLogin;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GoodsDetailsActivityTest extends ApiTest {

    private static String product(String title) {
        return ok("{\"_id\":\"7\",\"title\":\"" + title + "\",\"sale_price\":\"99\",\"cover_url\":\"http://img.shop-app.example/7.png\","
                + "\"content_view_url\":\"http://m.shop-app.example/7.html\"}");
    }

    @Test
    public void showsTheProductAndAddsOnePieceToTheCartAfterLogin() throws Exception {
        answer("product/view/id=7.json", product("台灯"));
        answer("shopping/fetch_cart_count.json", ok("{\"count\":3}"));
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("id", "7")).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.activity_goods_details_title);
        TextView cart = (TextView) activity.findViewById(R.id.global_title_shopcart_counter);
        // Both answers must be shown before the wait ends: the title and the cart count 3.
        assertTrue(idleUntil(() -> "台灯".equals(title.getText().toString()) && "3".equals(cart.getText().toString())));
        // sale_price 99 is shown with a ¥ prefix.
        assertEquals("¥99", ((TextView) activity.findViewById(R.id.activity_goods_details_price)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.activity_goods_details_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://m.shop-app.example/7.html", shadowOf(web).getLastLoadedUrl());

        // not logged in: the login screen, and ToLoginActivity will answer with the goods details broadcast
        activity.findViewById(R.id.activity_goods_details_addcart).performClick();
        assertEquals(OptRegisterLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The click records 79 in which_activity and sends no add_cart request.
        assertEquals(79, THNApplication.which_activity);
        assertFalse(asked("/shopping/add_cart"));

        IsLogin login = new IsLogin();
        login.setIs_login("1");
        // With is_login "1" set directly, the next add-cart click adds the product instead of
        // opening login.
        THNApplication.setIsLoginInfo(login);
        answer("product/view/id=7.json", product("台灯二代"));
        // This broadcast action makes the screen fetch product 7 again, which the new title shows.
        activity.sendBroadcast(new Intent("com.taihuoniao.app.goodsdetails"));
        assertTrue(idleUntil(() -> "台灯二代".equals(title.getText().toString())));

        // ok("{}") carries 好 as its message, and replacing it sets the text the add-cart toast
        // shows.
        answer("shopping/add_cart.json", ok("{}").replace("好", "已加入购物车"));
        answer("shopping/fetch_cart_count.json", ok("{\"count\":4}"));
        activity.findViewById(R.id.activity_goods_details_addcart).performClick();
        assertTrue(idleUntil(() -> "4".equals(cart.getText().toString())));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // Exactly one piece (n=1) of type 1 for target 7.
        assertTrue(api.requests().toString().contains("/shopping/add_cart?target_id=7&type=1&n=1&"));
    }
}
