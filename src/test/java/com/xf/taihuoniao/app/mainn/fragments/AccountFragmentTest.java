/*
 * Tests the account tab of the main screen, logged in and logged out. start() answers check_login
 * and runs DataParser.isLoginParser directly. It waits until the shared login info holds the
 * wanted value, and only then builds the main screen and clicks the account tab, so the tab reads
 * the settled state. text() reads a TextView on that screen, and click() returns the intent a
 * click started, or null if none.
 */
package com.xf.taihuoniao.app.mainn.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.account.OptRegisterLoginActivity;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mainn.THNMainActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountFragmentTest extends ApiTest {
    /**
     * Set by start(); calling start() again in one test replaces it with a new activity.
     */
    private THNMainActivity main;

    /** The main screen's account tab, logged in or not as check_login answers. */
    private void start(String isLogin) throws Exception {
        answer("auth/check_login.json", ok("{\"is_login\":\"" + isLogin + "\"}"));
        // The parser is given a main-looper Handler, so its result is handled on the main thread.
        DataParser.isLoginParser(THNApplication.uuid, new Handler(Looper.getMainLooper()));
        assertTrue(idleUntil(() -> isLogin.equals(THNApplication.getIsLoginInfo().getIs_login())));
        main = Robolectric.buildActivity(THNMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_bar_account).performClick();
        // The wait's result is not asserted; the checks that follow do their own waiting.
        idleUntil(() -> main.findViewById(R.id.tv_sign) != null);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void loggedInShowsTheUserAndSignsIn() throws Exception {
        answer("auth/user.json", ok("{\"nickname\":\"小鸟\"}"));
        // has_sign 0 means not yet signed, and continuity_times 3 should show as the day count.
        answer("my/check_user_sign.json", ok("{\"has_sign\":0,\"continuity_times\":3}"));
        answer("my/user_sign.json", ok("{\"continuity_times\":4}"));
        start("1");
        assertTrue(idleUntil(() -> "小鸟".equals(text(R.id.tv_username_account)) && "3".equals(text(R.id.tv_day_count))));
        assertEquals(View.GONE, main.findViewById(R.id.relative_register_login).getVisibility());
        // the click checks again (unanswered now) and signs: the sign's answer shows
        new java.io.File(dir, "my/check_user_sign.json").delete();
        main.findViewById(R.id.tv_sign).performClick();
        assertTrue(idleUntil(() -> "4".equals(text(R.id.tv_day_count))));
        assertEquals("已签到", text(R.id.tv_sign));
    }

    @Test
    public void signingInWorksWhenTheSignCheckFailed() throws Exception {
        answer("my/user_sign.json", ok("{\"continuity_times\":1}"));
        start("1");
        // check_user_sign is never answered here; the test waits until it has been asked, and
        // signing must still work.
        assertTrue(idleUntil(() -> asked("/my/check_user_sign")));
        main.findViewById(R.id.tv_sign).performClick();
        assertTrue(idleUntil(() -> "已签到".equals(text(R.id.tv_sign))));
    }

    @Test
    public void loggedOutRegisterLoginElseEveryEntryOpens() throws Exception {
        start("0");
        assertEquals(View.VISIBLE, main.findViewById(R.id.relative_register_login).getVisibility());
        assertEquals(OptRegisterLoginActivity.class.getName(), click(R.id.tv_register).getComponent().getClassName());
        // When logged out, the settings icon in the title starts no screen.
        main.findViewById(R.id.account_main_title).findViewById(R.id.global_title_image_set).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        answer("my/check_user_sign.json", ok("{\"has_sign\":1}"));
        // The same test starts again logged in, now with has_sign 1, so the label reads 已签到
        // without a click.
        start("1");
        // signed in before: shown at once
        assertTrue(idleUntil(() -> "已签到".equals(text(R.id.tv_sign))));
        int[] orders = {R.id.tv_all_indent, R.id.tv_wait_pay, R.id.tv_wait_deliver, R.id.tv_wait_receiver, R.id.tv_wait_critical};
        for (int i = 0; i < orders.length; i++) {
            Intent intent = click(orders[i]);
            assertTrue(intent.getComponent().getClassName().endsWith(".ShopOrderListActivity"));
            // Each order entry passes its index as a string: the first under "flag", the others
            // under "optFragmentFlag", e.g. tv_wait_pay gives optFragmentFlag "1".
            assertEquals("" + i, intent.getStringExtra(i == 0 ? "flag" : "optFragmentFlag"));
        }
        String opened = "";
        for (int id : new int[] {R.id.tv_return_goods, R.id.tv_address_account, R.id.tv_red_packet_account,
                R.id.image_avatar_account, R.id.tv_username_account, R.id.global_title_image_set}) {
            // Strips the package to keep the simple class name and adds a space after each; the
            // avatar and the user name both open PersonInfoActivity.
            opened += click(id).getComponent().getClassName().replaceAll(".*\\.", "") + " ";
        }
        assertEquals("ReturnGoodsActivity SelectAddressActivity RedBagActivity PersonInfoActivity PersonInfoActivity SetActivity ", opened);
        main.findViewById(R.id.tv_phone_account).performClick();
        // The phone entry shows a popup, and its confirm button starts a dial intent for the
        // service number.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_service_tel).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getDataString());
    }
}
