/*
 * Starts the main screen with the sample data and checks the home tab it opens on. The test checks
 * the counts of new products, specials, cart items and banner pages, that a login check was sent,
 * and that the hot product images get click listeners. It also checks that cover images are
 * decoded as RGB_565 bitmaps, first on the home tab and then on the shop tab after switching.
 */
package com.xf.taihuoniao.app.mainn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.custom.CustomGridView;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class THNMainActivityTest extends ApiTest {

    @Test
    public void startShowsTheHomeTabWithItsData() throws Exception {
        // The counts below come from the sample data: four new products, three specials, a cart
        // count of 2 and three banners.
        useSampleData();
        THNMainActivity activity = Robolectric.buildActivity(THNMainActivity.class).setup().get();
        assertEquals(R.id.main_tab_bar_homepage, ((RadioGroup) activity.findViewById(R.id.main_tab_bar)).getCheckedRadioButtonId());
        final CustomGridView news = (CustomGridView) activity.findViewById(R.id.customgridview_recommendnews);
        final LinearLayout specials = (LinearLayout) activity.findViewById(R.id.linear_producedissertation_listview);
        final TextView cart = (TextView) activity.findViewById(R.id.global_title_shopcart_counter);
        // The parts load from separate requests, so the test waits for all of them together before
        // asserting counts.
        assertTrue(idleUntil(() -> news.getAdapter() != null && specials.getChildCount() > 0
                && "2".equals(cart.getText().toString()) && asked("/gateway/slide")));
        assertEquals(4, news.getAdapter().getCount());
        assertEquals(3, specials.getChildCount());
        // three banners, with the last one before and the first one after them for the endless loop
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.viewPager_home_advv)).getAdapter().getCount());
        assertTrue(asked("/auth/check_login"));
        // The last hot image, hot06, gets a click listener once the hot product answer has been
        // handled.
        assertTrue(idleUntil(() -> ((android.widget.ImageView) activity.findViewById(R.id.imageview_hot06)).hasOnClickListeners()));
        // the covers show in colour, on the home and the shop tab
        assertTrue(idleUntil(() -> inColour(activity.findViewById(R.id.imageview_hot01))));
        ((RadioGroup) activity.findViewById(R.id.main_tab_bar)).check(R.id.main_tab_bar_nicegoods);
        // Switching to the shop tab must also show its big cover as an RGB_565 bitmap.
        assertTrue(idleUntil(() -> inColour(activity.findViewById(R.id.imageview_big_nicegoods))));
    }

    /**
     * True only for a non-null ImageView whose drawable is a BitmapDrawable with an RGB_565
     * bitmap; any other drawable gives false, and a view that is not an ImageView would fail the
     * cast.
     */
    private static boolean inColour(Object view) {
        return view != null && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getConfig() == Bitmap.Config.RGB_565;
    }
}
