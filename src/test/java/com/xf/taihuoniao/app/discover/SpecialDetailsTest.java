/*
 * Tests SpecialDetailsActivity for special s1 and CommentListsActivity. details() sets the answer
 * for view.json with a chosen kind and is_love, and open() builds a new screen, so each screen
 * shows the answer in place when it was opened. Kind "2" must list the products with buy buttons,
 * and kind "1" must load content_view_url in the web view. login() writes shared login state on
 * THNApplication, so clicks made before it take the logged-out path and clicks made after it the
 * logged-in one.
 */
package com.xf.taihuoniao.app.discover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.beans.IsLogin;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 专题详情与专题评论 */
public class SpecialDetailsTest extends ApiTest {

    /**
     * Answers the detail request with one product, p1; kind and isLove are put into the JSON raw,
     * so they must not contain quotes.
     */
    private void details(String kind, String isLove) throws Exception {
        answer("special_subject/view.json", ok("{\"_id\":\"s1\",\"kind\":\"" + kind + "\",\"content_view_url\":\"http://web/s1\","
                + "\"is_love\":\"" + isLove + "\",\"list\":[{\"_id\":\"p1\"}]}"));
    }

    /**
     * Each call builds a new activity that asks for view.json again, so a details() answer set
     * later only reaches screens opened after it.
     */
    private SpecialDetailsActivity open() {
        return Robolectric.buildActivity(SpecialDetailsActivity.class, new Intent().putExtra("_id", "s1")).setup().get();
    }

    /**
     * Puts an IsLogin with is_login "1" into THNApplication, where it stays until something
     * replaces it.
     */
    private static void login() {
        IsLogin login = new IsLogin();
        login.setIs_login("1");
        THNApplication.setIsLoginInfo(login);
    }

    @Test
    public void kindTwoListsProductsToBuyKindOneShowsItsPage() throws Exception {
        details("2", "0");
        SpecialDetailsActivity activity = open();
        ListView products = (ListView) activity.findViewById(R.id.activity_special_listview);
        assertTrue(idleUntil(() -> products.getAdapter() != null));
        // The buy button inside row 0 must start a screen with the product id p1 in the "id"
        // extra.
        products.getAdapter().getView(0, null, products).findViewById(R.id.item_special_buybtn).performClick();
        assertEquals("p1", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        activity.findViewById(R.id.activity_special_sharelinear).performClick();
        // Sharing shows a popup window, which the application shadow reports as its latest one.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        activity.findViewById(R.id.activity_special_commentlinear).performClick();
        assertEquals("s1", shadowOf(activity).getNextStartedActivity().getStringExtra("target_id"));

        details("1", "0");
        WebView web = (WebView) open().findViewById(R.id.activity_special_webview);
        assertTrue(idleUntil(() -> "http://web/s1".equals(shadowOf(web).getLastLoadedUrl())));
    }

    @Test
    public void loveIsBehindLoginThenLovesAndUnloves() throws Exception {
        answer("favorite/ajax_love.json", ok("{}"));
        answer("favorite/ajax_cancel_love.json", ok("{}"));
        details("2", "0");
        SpecialDetailsActivity activity = open();
        View love = activity.findViewById(R.id.activity_special_lovelinear);
        // Waits for the loading dialog to close, so the details have arrived before love is
        // clicked.
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        love.performClick();
        // When logged out, the love click starts another screen with the int extra flag 74 instead
        // of loving.
        assertEquals(74, shadowOf(activity).getNextStartedActivity().getIntExtra("flag", 0));
        login();
        details("2", "1"); // now loved
        // Logged in, the first click must send ajax_love and the next one ajax_cancel_love, and
        // the dialog must close after each.
        love.performClick();
        assertTrue(idleUntil(() -> asked("/favorite/ajax_love") && !ShadowDialog.getLatestDialog().isShowing()));
        love.performClick();
        assertTrue(idleUntil(() -> asked("/favorite/ajax_cancel_love") && !ShadowDialog.getLatestDialog().isShowing()));
        // This raw body has success false; the test only checks that the dialog still closes when
        // the cancel is refused.
        answer("favorite/ajax_cancel_love.json", "{\"success\":false}");
        love.performClick(); // refused: the dialog goes
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void commentsPageAndPostingNeedsLoginAndFiveCharacters() throws Exception {
        // Each comment row has an empty user object: two rows on page 1, one on page 2 and none on
        // page 3, so the list settles at 3 rows.
        String row = "{\"user\":{}}";
        answer("comment/getlist.json", ok("{\"rows\":[" + row + "," + row + "]}"));
        answer("comment/getlist/page=2.json", ok("{\"rows\":[" + row + "]}"));
        answer("comment/getlist/page=3.json", ok("{\"rows\":[]}"));
        answer("comment/ajax_comment.json", "{\"success\":true,\"message\":\"评论成功\"}");
        CommentListsActivity activity = Robolectric.buildActivity(CommentListsActivity.class, new Intent().putExtra("target_id", "s1")).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_commentlists_listview)).getRefreshableView();
        assertTrue(idleUntil(() -> list.getCount() == 3));
        EditText edit = (EditText) activity.findViewById(R.id.activity_commentlists_edit);
        View send = activity.findViewById(R.id.activity_commentlists_commitbtn);
        edit.setText("非常好看的专题");
        send.performClick();
        // When logged out, sending even long enough text starts another screen with flag 75.
        assertEquals(75, shadowOf(activity).getNextStartedActivity().getIntExtra("flag", 0));
        login();
        // "好看" has two characters, under five, so a toast appears and no ajax_comment request is
        // sent.
        edit.setText("好看");
        send.performClick();
        assertEquals("评论内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertFalse(asked("/comment/ajax_comment"));
        // "非常好看的专题" has seven characters, so the post goes out and the answer's message is shown
        // as a toast.
        edit.setText("非常好看的专题");
        send.performClick();
        assertTrue(idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
    }
}
