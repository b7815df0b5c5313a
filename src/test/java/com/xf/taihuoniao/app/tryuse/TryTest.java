/*
 * Drives the app's try-use screens under Robolectric against canned server answers. Each test
 * registers JSON answers with answer, builds an activity, waits with idleUntil for the
 * asynchronous work to settle, then checks views, toasts, started intents and the request log. The
 * helpers keep no state of their own. login writes the application-wide login flag, and count
 * reads the request log of api. Screens are opened in the order a user would reach them: start
 * builds only the activity that the previous screen asked for, after checking its class.
 */
package com.xf.taihuoniao.app.tryuse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.account.OptRegisterLoginActivity;
import com.xf.taihuoniao.app.beans.AddressBean;
import com.xf.taihuoniao.app.beans.IsLogin;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mainn.THNMainActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.utils.TimerUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** Answers are lenient JSON, as org.json reads it. */
public class TryTest extends ApiTest {

    /**
     * Builds one try entry as lenient JSON with unquoted keys and values, far-off end_time, title
     * "t" plus the id and publish_time "p"; tryItem("7", 1, "0") gives _id 7, title t7, step_stat
     * 1, applied 0.
     */
    static String tryItem(String id, int step, String applied) {
        return "{_id:" + id + ",title:t" + id + ",kind:1,step_stat:" + step + ",applied:" + applied
                + ",start_time:s,end_time:'2099-01-01',publish_time:p}";
    }

    /**
     * The screens read this flag when a button is pressed, so a test can change it while a screen
     * is open and then press again; tests pass "1" for logged in and "0" for logged out.
     */
    static void login(String state) {
        IsLogin in = new IsLogin();
        in.setIs_login(state);
        THNApplication.setIsLoginInfo(in);
    }

    /** Starts the screen that `from` asked for, after checking which one it is. */
    static <T extends Activity> T start(Class<T> type, Activity from) {
        // Robolectric takes the intent off its queue of started activities here, so the next call
        // sees the following one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return go(type, next);
    }

    static <T extends Activity> T go(Class<T> type, Intent in) {
        // setup takes the activity through create, start, post-create, resume and visible, so its
        // views can be looked up as soon as this returns.
        return Robolectric.buildActivity(type, in).setup().get();
    }

    static Intent with(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    /**
     * performClick runs the listener synchronously; only its network work needs idleUntil
     * afterwards.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Robolectric resets toasts between tests, but within a test this keeps returning the last
     * toast until a newer one shows.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void fill(Activity a) {
        type(a, R.id.activity_try_apply_edittext_reason, "想试");
        type(a, R.id.activity_try_apply_edittext_wechat, "wx");
        type(a, R.id.activity_try_apply_edittext_qq, "123");
    }

    /**
     * Copies the log before streaming it, as the server may still append lines meanwhile; a line
     * holds the method and the full URL, so part can match a path with its query, such as
     * "getlist?page=1".
     */
    int count(String part) {
        return (int) new ArrayList<>(api.requests()).stream().filter(l -> l.contains(part)).count();
    }

    /**
     * Waits until a row of the try list has been inflated; the row's title view sits two levels
     * below the ListView, so its grandparent is the list.
     */
    ListView tryTab(THNMainActivity main) throws Exception {
        ((RadioGroup) main.findViewById(R.id.main_tab_bar)).check(R.id.main_tab_bar_try);
        assertTrue(idleUntil(() -> main.findViewById(R.id.item_try_left_title) != null));
        return (ListView) main.findViewById(R.id.item_try_left_title).getParent().getParent();
    }

    @Test
    public void fromTheTryListAnApplicationIsSent() throws Exception {
        login("1");
        answer("try/getlist/page=1.json", ok("{rows:[" + tryItem("7", 1, "0") + "]}"));
        answer("try/view/id=7.json", ok(tryItem("7", 1, "0")));
        answer("shopping/default_address.json", ok("{has_default:1,name:z,phone:139,province:1,city:2,address:a,zip:100}"));
        answer("try/apply.json", ok("{}"));
        answer("auth/user.json", ok("{nickname:z}"));
        THNMainActivity main = Robolectric.buildActivity(THNMainActivity.class).setup().get();
        tryTab(main).getChildAt(0).performClick();
        // The row's intent is taken directly, not through start, and the screen is kept as a
        // controller so it can be destroyed later.
        ActivityController<TryDetailsActivity> c = Robolectric.buildActivity(TryDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(idleUntil(() -> "t7".equals(text(c.get(), R.id.activity_try_details_protitle))));
        click(c.get(), R.id.activity_try_details_applybtn);
        TryApplyActivity apply = start(TryApplyActivity.class, c.get());
        // The details screen is destroyed while the apply screen may still be loading its default
        // address.
        c.destroy();
        assertTrue(idleUntil(() -> "z".equals(text(apply, R.id.activity_try_apply_name))));
        fill(apply);
        click(apply, R.id.activity_try_apply_commitbtn);
        assertTrue(idleUntil(() -> shadowOf(apply).peekNextStartedActivity() != null));
        // The address comes from default_address.json, with city 2 sent as district; wx and qq
        // come from fill, and target_id from the entry's _id 7.
        assertEquals(1, count("try/apply?target_id=7&name=z&phone=139&province=1&district=2&address=a&zip=100&wx=wx&qq=123"));
        TryApplySucesssActivity done = start(TryApplySucesssActivity.class, apply);
        assertTrue(idleUntil(() -> "z".equals(text(done, R.id.activity_trysucess_name))));
        // The success screen shows the entry's publish_time, "p" in tryItem.
        assertEquals("p", text(done, R.id.activity_trysucess_time));
        click(done, R.id.activity_trysucess_button);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void tryTabListsPageRefreshAndOpenTheirItems() throws Exception {
        // Page 1 has two rows and page 2 has one, so the list reaches 3 rows only once page 2 is
        // loaded.
        answer("try/getlist/page=1.json", ok("{rows:[" + tryItem("1", 0, "0") + "," + tryItem("2", 5, "0") + "]}"));
        answer("try/getlist/page=2.json", ok("{rows:[" + tryItem("3", 2, "0") + "]}"));
        answer("topic/getlist/page=1.json", ok("{rows:[{_id:8,title:t}]}"));
        THNMainActivity main = Robolectric.buildActivity(THNMainActivity.class).setup().get();
        ListView list = tryTab(main);
        // An entry with step_stat 0 is labelled 预热中 in the list.
        assertEquals("预热中", ((TextView) list.getChildAt(0).findViewById(R.id.item_try_stepstat)).getText().toString());
        list.setSelection(1);
        assertTrue(idleUntil(() -> list.getCount() == 3));
        list.setSelection(0);
        // The pull below only counts as a refresh once the list cannot scroll further up.
        assertTrue(idleUntil(() -> !list.canScrollVertically(-1)));
        // Each pair is {action, y} at x 50: ACTION_DOWN (0) at y 10, ACTION_MOVE (2) to 300 and
        // then 900, ACTION_UP (1) at 900, a downward drag of 890 pixels sent to the list's parent.
        for (int[] e : new int[][]{{0, 10}, {2, 300}, {2, 900}, {1, 900}}) { // pulled down
            ((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        // The refresh asks for page 1 a second time and replaces the rows instead of appending
        // them, which leaves 2 rows, not 4.
        assertTrue(idleUntil(() -> list.getCount() == 2 && count("getlist?page=1") == 2));
        // The topic list answered above has a single row with _id 8, and clicking it must pass
        // that id on.
        click(main, R.id.tv_test);
        assertTrue(idleUntil(() -> main.findViewById(R.id.item_adapter_cover_title) != null));
        ((View) main.findViewById(R.id.item_adapter_cover_title).getParent()).performClick();
        assertEquals("8", start(EvaluateDetailsActivity.class, main).getIntent().getStringExtra("_id"));
        // the tab's view built again (detached, attached) keeps its two pages
        Fragment tab = ReflectionHelpers.getField(main, "tryFragment");
        // Calls onCreateView directly with a null container and null saved state, as happens when
        // the fragment's view is built again.
        View again = tab.onCreateView(main.getLayoutInflater(), null, null);
        assertEquals(2, ((ViewPager) again.findViewById(R.id.viewPager_try)).getAdapter().getCount());
    }

    @Test
    public void tryDetailsShowEachStepAndApplyOnlyWhenLoggedIn() throws Exception {
        // A string's first character is both the entry's id and its step_stat, and the rest is the
        // expected time text; for example step 2 shows 试用名单公布 with publish_time p, and step 0
        // shows 活动开始时间 with start_time s.
        String[] steps = {"0活动开始时间:  s", "2试用名单公布:  p", "3试用报告: 正在回收中...", "5活动已结束"};
        for (String step : steps) {
            String id = step.substring(0, 1);
            answer("try/view/id=" + id + ".json", ok(tryItem(id, Integer.parseInt(id), "0")));
            TryDetailsActivity a = go(TryDetailsActivity.class, with("id", id));
            assertTrue(idleUntil(() -> step.substring(1).equals(text(a, R.id.activity_try_details_timetv))));
            // At steps 0, 2, 3 and 5 the apply button is hidden.
            assertEquals(View.GONE, a.findViewById(R.id.activity_try_details_applybtn).getVisibility());
        }
        // Entry 1 is already applied; entry 4 is running and not applied.
        answer("try/view/id=1.json", ok(tryItem("1", 1, "1")));
        answer("try/view/id=4.json", ok(tryItem("4", 1, "0")));
        ActivityController<TryDetailsActivity> c = Robolectric.buildActivity(TryDetailsActivity.class, with("id", "4")).setup();
        // A running entry that has not been applied for shows a countdown in days, hours, minutes
        // and seconds.
        assertTrue(idleUntil(() -> text(c.get(), R.id.activity_try_details_timetv).matches("剩余：\\d+天\\d+时\\d+分\\d+秒")));
        answer("try/view/id=4.json", ok(tryItem("4", 1, "1"))); // reloaded on login, already applied
        // This broadcast makes the open details screen fetch try/view again, this time getting
        // applied 1.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.taihuoniao.app.trydetails"));
        assertTrue(idleUntil(() -> "为我拉票".equals(text(c.get(), R.id.activity_try_details_applybtn))));
        // More than a second of real time passes, so a countdown still ticking by the second would
        // have rewritten the text by now.
        Thread.sleep(1500); // the old countdown no longer writes
        assertTrue(idleUntil(() -> "您已提交申请，邀请好友为您拉票吧".equals(text(c.get(), R.id.activity_try_details_timetv))));
        c.destroy();
        TryDetailsActivity a = go(TryDetailsActivity.class, with("id", "1"));
        assertTrue(idleUntil(() -> "为我拉票".equals(text(a, R.id.activity_try_details_applybtn))));
        assertEquals("您已提交申请，邀请好友为您拉票吧", text(a, R.id.activity_try_details_timetv));
        // A logged-out user pressing the button gets a toast and the login screen.
        click(a, R.id.activity_try_details_applybtn);
        assertEquals("请先登录", toast());
        start(OptRegisterLoginActivity.class, a);
        login("1");
        click(a, R.id.activity_try_details_applybtn);
        // Once logged in, the same button on an applied entry opens the success screen for that
        // entry's id.
        assertEquals("1", start(TryApplySucesssActivity.class, a).getIntent().getStringExtra("target_id"));
    }

    @Test
    public void theCountdownEndsAtItsDate() throws Exception {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // With an end date already past, the countdown shows the end date instead of the time
        // left.
        new TimerUtils().execute("2000-01-02", tv);
        assertTrue(idleUntil(() -> "结束时间为：2000-01-02".equals(tv.getText().toString())));
    }

    @Test
    public void theApplicationNeedsTheWholeFormAndUsesTheChosenAddress() throws Exception {
        // has_default 0 makes the screen toast that there is no default address and leave the
        // address fields empty.
        answer("shopping/default_address.json", ok("{has_default:0}"));
        // This answer is not wrapped in ok and reports failure with the message "no".
        answer("try/apply.json", "{success:false,message:no,data:{}}");
        TryApplyActivity a = go(TryApplyActivity.class, with("target_id", "7"));
        assertTrue(idleUntil(() -> "您还没有默认收货地址".equals(toast())));
        fill(a);
        click(a, R.id.activity_try_apply_commitbtn);
        // Reason, WeChat and QQ alone are not enough; without an address the form is refused
        // before any request is sent.
        assertEquals("请填写完整信息", toast());
        click(a, R.id.activity_try_apply_moreimg);
        Intent select = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectAddressActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(92, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // Result code 91 without an addressBean makes the screen ask for default_address a second
        // time.
        shadowOf(a).receiveResult(select, 91, new Intent());
        assertTrue(idleUntil(() -> count("default_address") == 2));
        AddressBean chosen = new Gson().fromJson("{name:b,province_name:p,city_name:c}", AddressBean.class);
        // The chosen address's province and city names are joined with two spaces, giving "p  c".
        shadowOf(a).receiveResult(select, 91, new Intent().putExtra("addressBean", chosen));
        assertEquals(View.GONE, a.findViewById(R.id.activity_try_apply_noaddresstv).getVisibility());
        assertEquals("p  c", text(a, R.id.activity_try_apply_address));
        click(a, R.id.activity_try_apply_commitbtn);
        assertTrue(idleUntil(() -> "no".equals(toast())));
        // The request carries the chosen address's name b in place of the default.
        assertEquals(1, count("try/apply?target_id=7&name=b"));
        // A failed apply answer only shows its message and opens no further screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anEvaluationIsLovedBehindLoginSharedAndCommented() throws Exception {
        // Starts at 3 loves and not loved by this user.
        answer("topic/view/id=5.json", ok("{love_count:3,is_love:0}"));
        answer("favorite/ajax_love.json", ok("{}"));
        answer("favorite/ajax_cancel_love.json", ok("{}"));
        EvaluateDetailsActivity a = go(EvaluateDetailsActivity.class, with("_id", "5"));
        assertTrue(idleUntil(() -> "3".equals(text(a, R.id.activity_web_lovetv))));
        click(a, R.id.activity_web_lovelinear);
        start(OptRegisterLoginActivity.class, a);
        login("1");
        // After login, the next view request returns 4 loves, already loved.
        answer("topic/view/id=5.json", ok("{love_count:4,is_love:1}"));
        click(a, R.id.activity_web_lovelinear);
        assertTrue(idleUntil(() -> "4".equals(text(a, R.id.activity_web_lovetv))));
        // Loves for an evaluation are sent with type 2.
        assertEquals(1, count("ajax_love?id=5&type=2"));
        click(a, R.id.activity_web_lovelinear);
        // The second click cancels the love, and the page is fetched a third time after that.
        assertTrue(idleUntil(() -> count("topic/view?id=5") == 3));
        assertEquals(1, count("ajax_cancel_love?id=5&type=2"));
        click(a, R.id.activity_web_sharelinear);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(a, R.id.activity_web_commentlinear);
        assertEquals("5", start(TopicDetailsCommentsActivity.class, a).getIntent().getStringExtra("target_id"));
    }

    /** Posting: behind login, five characters at least, then page 1 again. */
    int post(Activity a, int edit, int button, String type) throws Exception {
        login("0");
        assertTrue(idleUntil(() -> "j".equals(text(a, R.id.item_trydetails_comments_nickname))));
        click(a, button);
        assertEquals("请先登录", toast());
        int flag = start(OptRegisterLoginActivity.class, a).getIntent().getIntExtra("flag", 0);
        login("1");
        // Four characters are refused and five are accepted.
        type(a, edit, "abcd");
        click(a, button);
        assertEquals("评论内容不能少于5个字", toast());
        type(a, edit, "abcde");
        click(a, button);
        // A successful post loads comment page 1 again, so it has been requested twice; type is 2
        // for topic comments and 3 for try comments.
        assertTrue(idleUntil(() -> "好".equals(toast()) && count("page=1&target_id=5&type=" + type) == 2));
        // The input field is emptied after a successful post.
        assertEquals("", text(a, edit));
        return flag;
    }

    @Test
    public void commentsAreListedAndPostedBehindLogin() throws Exception {
        answer("comment/getlist/target_id=5.json", ok("{rows:[{user:{nickname:j},content:c}]}"));
        answer("comment/ajax_comment.json", ok("{}"));
        Intent in = with("target_id", "5");
        // The topic comment screen opens login with no flag, read here as 0, and the try comment
        // screen passes 72.
        assertEquals(0, post(go(TopicDetailsCommentsActivity.class, in),
                R.id.activity_commentlists_edit, R.id.activity_commentlists_commitbtn, "2"));
        assertEquals(72, post(go(TryDetailsCommentsActivity.class, in),
                R.id.activity_trydetails_comments_edittext, R.id.activity_trydetails_comments_commitbtn, "3"));
    }
}
