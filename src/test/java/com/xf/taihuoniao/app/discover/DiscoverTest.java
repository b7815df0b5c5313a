/*
 * Drives the discover tab of the main screen and the special list screen with canned server
 * answers, and checks what each list shows by joining the ids of its items into one string. The
 * first test loads two categories and two pages of specials, pulls to refresh, opens a special,
 * then follows a category into SpecialListActivity and checks its paging there. The second test
 * starts SpecialListActivity alone, lets its second page go unanswered and checks that scrolling
 * asks for that page again. specials() builds the answers and shown() reads the lists back, so
 * expectations like "s1s2s3" compare as single strings.
 */
package com.xf.taihuoniao.app.discover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.beans.DiscoverListView;
import com.xf.taihuoniao.app.beans.Discoverscrollcategory;
import com.xf.taihuoniao.app.mainn.THNMainActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 发现页与专题列表 */
public class DiscoverTest extends ApiTest {

    /**
     * Builds a rows answer with one object per id, comma-joined, e.g. specials("s1", "s2") gives
     * rows [{"_id":"s1"},{"_id":"s2"}] passed through ok(); with no ids the rows array is empty,
     * which the tests use for the page after the last.
     */
    private static String specials(String... ids) {
        String rows = "";
        for (String id : ids) {
            rows += (rows.isEmpty() ? "" : ",") + "{\"_id\":\"" + id + "\"}";
        }
        return ok("{\"rows\":[" + rows + "]}");
    }

    /**
     * Joins the _id of every item in adapter order with no separator, so "s4s3" means s4 at
     * position 0 and s3 at position 1; every item must be a DiscoverListView or the cast throws.
     */
    private static String shown(ListView list) {
        String ids = "";
        for (int i = 0; i < list.getCount(); i++) {
            ids += ((DiscoverListView) list.getItemAtPosition(i)).get_id();
        }
        return ids;
    }

    @Test
    public void discoverTabListsCategoriesAndSpecialsThatPageRefreshAndOpen() throws Exception {
        // The first page is answered at a path with no page number, while pages 2 and 3 have their
        // own paths and page 3 is empty.
        answer("category/getlist.json", ok("{\"rows\":[{\"_id\":\"d1\"},{\"_id\":\"d2\"}]}"));
        answer("special_subject/getlist.json", specials("s1", "s2"));
        answer("special_subject/getlist/page=2.json", specials("s3"));
        answer("special_subject/getlist/page=3.json", specials());
        THNMainActivity main = Robolectric.buildActivity(THNMainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tab_bar)).check(R.id.main_tab_bar_discover);
        assertTrue(idleUntil(() -> main.findViewById(R.id.discover_pullToRefreshListView) != null));
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.discover_pullToRefreshListView);
        ListView list = pull.getRefreshableView();
        LinearLayout categories = (LinearLayout) main.findViewById(R.id.linearlayout_container_discover);
        // Waits for both categories and for three specials: s1 and s2 from the first page, then s3
        // from page 2.
        assertTrue(idleUntil(() -> categories.getChildCount() == 2 && "s1s2s3".equals(shown(list))));
        answer("special_subject/getlist.json", specials("s4"));
        // A press at y 10, a move to y 400 and a release on the pull view make a pull-to-refresh
        // gesture, which asks for the first page again, now answered with s4.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 400, 0));
        assertTrue(idleUntil(() -> "s4s3".equals(shown(list))));
        // Builds row 0's view and clicks it; the screen it starts must carry that special's id,
        // s4, in the "_id" extra.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("s4", shadowOf(main).getNextStartedActivity().getStringExtra("_id"));
        // Clicking the second category, d2, starts an intent that is then used to build
        // SpecialListActivity.
        categories.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        SpecialListActivity special = Robolectric.buildActivity(SpecialListActivity.class, intent).setup().get();
        ListView specials = ((PullToRefreshListView) special.findViewById(R.id.activity_special_list_pullrefreshview)).getRefreshableView();
        assertTrue(idleUntil(() -> "s4s3".equals(shown(specials))));
        // The recorded requests must include page 2 with category_id=d2, so the category from the
        // intent reaches the paged queries.
        assertTrue(api.requests().stream().anyMatch(r -> r.contains("page=2&category_id=d2")));
        specials.getAdapter().getView(1, null, specials).performClick();
        assertEquals("s3", shadowOf(special).getNextStartedActivity().getStringExtra("_id"));
    }

    @Test
    public void aNextPageThatFailedIsAskedAgain() throws Exception {
        answer("special_subject/getlist/page=1.json", specials("s1", "s2"));
        SpecialListActivity special = Robolectric.buildActivity(SpecialListActivity.class,
                new Intent().putExtra("discoverScrollCategory", new Discoverscrollcategory())).setup().get();
        ListView specials = ((PullToRefreshListView) special.findViewById(R.id.activity_special_list_pullrefreshview)).getRefreshableView();
        // Only page 1 is answered here, so the page 2 request fails, and the wait needs both the
        // two first-page rows and a toast.
        assertTrue(idleUntil(() -> "s1s2".equals(shown(specials)) && ShadowToast.getLatestToast() != null)); // page 2 failed
        answer("special_subject/getlist/page=2.json", specials("s3"));
        answer("special_subject/getlist/page=3.json", specials());
        // With pages 2 and 3 now answered, moving the selection to the last row must ask for page
        // 2 again and append s3.
        specials.setSelection(1);
        assertTrue(idleUntil(() -> "s1s2s3".equals(shown(specials))));
    }
}
