/*
 * Tests the main screen's jobs: tab switching, which tab it starts on, the login check dialog, the
 * back key and the push message receiver. start() builds a fresh activity each time, and
 * checkedTab() builds one and reads its selected tab. The chosen tab and the login state live in
 * static fields of THNApplication, so tests set them before starting the screen and read them
 * after switching.
 */
package com.xf.taihuoniao.app.mainn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.beans.IsLogin;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class THNMainActivityJobsTest extends ApiTest {

    private static THNMainActivity start() {
        return Robolectric.buildActivity(THNMainActivity.class).setup().get();
    }

    private static int checkedTab() {
        return ((RadioGroup) start().findViewById(R.id.main_tab_bar)).getCheckedRadioButtonId();
    }

    @Test
    public void theFiveTabsSwitchAndTheTabNumberFollows() {
        THNMainActivity activity = start();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_tab_bar);
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.main_container);
        // Visits all five tabs, then the try tab a second time, so that going back to a tab that
        // already exists is also checked.
        int[] ids = {R.id.main_tab_bar_nicegoods, R.id.main_tab_bar_discover, R.id.main_tab_bar_try,
                R.id.main_tab_bar_account, R.id.main_tab_bar_homepage, R.id.main_tab_bar_try};
        // Expected value of both which_activity and forPaywayToMain after each check, paired by
        // index with ids; the try tab gives 28 both times.
        int[] numbers = {26, 27, 28, 29, 25, 28};
        for (int i = 0; i < ids.length; i++) {
            tabs.check(ids[i]);
            ShadowLooper.idleMainLooper();
            assertEquals(numbers[i], THNApplication.which_activity);
            assertEquals(numbers[i], THNApplication.forPaywayToMain);
            // Counts the visible children of the container; exactly one must be visible after each
            // switch.
            int shown = 0;
            for (int j = 0; j < container.getChildCount(); j++) {
                shown += container.getChildAt(j).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            assertEquals(1, shown);
        }
        // Five children after six switches, so going back to the try tab adds no new child.
        assertEquals(5, container.getChildCount());
    }

    @Test
    public void loggedInTheStartReopensTheLastTabElseHome() {
        IsLogin in = new IsLogin();
        in.setIs_login("1");
        THNApplication.setIsLoginInfo(in);
        // Logged in with 28 stored, the screen opens on the try tab; with an empty IsLogin and the
        // same 28, it opens on the home tab.
        THNApplication.forPaywayToMain = 28;
        assertEquals(R.id.main_tab_bar_try, checkedTab());
        THNApplication.setIsLoginInfo(new IsLogin());
        THNApplication.forPaywayToMain = 28;
        assertEquals(R.id.main_tab_bar_homepage, checkedTab());
    }

    @Test
    public void theLoginCheckOnStartKeepsTheStateAndDismissesTheDialog() throws Exception {
        answer("auth/check_login.json", ok("{\"is_login\":\"1\"}"));
        start();
        // The first dialog shown after start belongs to the login check, and it must close once
        // the answer is handled.
        final Dialog dialog = ShadowDialog.getShownDialogs().get(0);
        assertTrue(idleUntil(() -> !dialog.isShowing()));
        // With the answer is_login "1", the shared login info must hold "1" afterwards.
        assertEquals("1", THNApplication.getIsLoginInfo().getIs_login());
    }

    @Test
    public void aFailedLoginCheckStillDismissesTheDialog() throws Exception {
        // No check_login answer is set, so the request fails, and the dialog must still close.
        start();
        final Dialog dialog = ShadowDialog.getShownDialogs().get(0);
        assertTrue(idleUntil(() -> asked("/auth/check_login") && !dialog.isShowing()));
    }

    @Test
    public void backOnceAsksForASecondPress() {
        THNMainActivity activity = start();
        // onKeyDown must return true for the first back press, showing the toast while the
        // activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPushMessageIsShownWithItsExtrasIfAny() {
        THNMainActivity activity = start();
        activity.sendBroadcast(new Intent(THNMainActivity.MESSAGE_RECEIVED_ACTION)
                .putExtra("message", "新品上架").putExtra("extras", "{\"id\":\"p1\"}"));
        ShadowLooper.idleMainLooper();
        // The toast has a "message : " line and, only when the extras extra is present, an "extras
        // : " line, each ending in a newline.
        assertEquals("message : 新品上架\nextras : {\"id\":\"p1\"}\n", ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(new Intent(THNMainActivity.MESSAGE_RECEIVED_ACTION).putExtra("message", "今日特价"));
        ShadowLooper.idleMainLooper();
        assertEquals("message : 今日特价\n", ShadowToast.getTextOfLatestToast());
    }
}
