/*
 * Checks third-party sign-in on ToLoginActivity across three ShareSDK platforms. Each platform
 * button without a stored account toasts an authorisation failure. With an account,
 * auth/third_sign decides the outcome: has_user "0" opens BindPhoneActivity with the account
 * details as extras, and "1" logs in and returns according to THNApplication.which_activity.
 * Accounts are put into ShareSDK per test and cleared after each one.
 */
package com.xf.taihuoniao.app.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mainn.THNMainActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;

public class ToLoginActivityTest extends ApiTest {
    /**
     * PLATFORMS and BUTTONS are parallel: index i names a platform and the button that signs in
     * with it, and loops use the same i for both.
     */
    private static final String[] PLATFORMS = {"Wechat", "SinaWeibo", "QQ"};
    private static final int[] BUTTONS = {R.id.tv_weixin_tologin, R.id.tv_weibo_tologin, R.id.tv_qq_tologin};
    /**
     * Kept by signIn so a test can check that a successful login also closes this earlier screen.
     */
    private OptRegisterLoginActivity opt;

    /**
     * Clears every platform account after each test, so a stored account does not carry into the
     * next one.
     */
    @After
    public void signOut() {
        for (String name : PLATFORMS) {
            ShareSDK.putAccount(name, null);
        }
    }

    /** Opened through OptRegisterLoginActivity, as in the app. */
    private ToLoginActivity signIn(int platform) {
        // The choose screen is created before the login screen because a successful login has to
        // find and finish it.
        opt = Robolectric.buildActivity(OptRegisterLoginActivity.class).setup().get();
        ToLoginActivity screen = Robolectric.buildActivity(ToLoginActivity.class).setup().get();
        screen.findViewById(BUTTONS[platform]).performClick();
        return screen;
    }

    /**
     * Every value is the platform name followed by the key, e.g. "Wechattoken" and "QQnickname",
     * so each extra on the bind intent can be traced back to its key.
     */
    private static void putAccount(String p, String gender) {
        HashMap<String, String> account = new HashMap<>();
        for (String key : new String[] {"icon", "nickname", "userID", "token", "unionid", "weibo"}) {
            account.put(key, p + key);
        }
        account.put("gender", gender);
        ShareSDK.putAccount(p, account);
    }

    @Test
    public void eachButtonFailsWithoutAccountElseBindsANewUser() throws Exception {
        answer("auth/third_sign.json", ok("{\"has_user\":\"0\"}"));
        // The genders map to sex "1", "2" and "0", which is (i + 1) % 3 for i = 0, 1, 2.
        String[] genders = {"m", "f", ""};
        // Each platform takes its oid from a different key: unionid for Wechat, userID for
        // SinaWeibo and weibo for QQ.
        String[] oids = {"Wechatunionid", "SinaWeibouserID", "QQweibo"};
        String[] keys = {"oid", "oidForWeChat", "token", "avatarUrl", "nickName", "type", "sex"};
        for (int i = 0; i < 3; i++) {
            String p = PLATFORMS[i];
            signIn(i);
            assertTrue(idleUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast())));
            // Resetting keeps the failure toast of one platform from satisfying the check for the
            // next.
            ShadowToast.reset();
            putAccount(p, genders[i]);
            ToLoginActivity screen = signIn(i);
            assertTrue(idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
            Intent bind = shadowOf(screen).getNextStartedActivity();
            assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
            // For QQ (i = 2) this gives type "3" and sex "0", because the empty gender maps to 0.
            String[] values = {oids[i], p + "userID", p + "token", p + "icon", p + "nickname", "" + (i + 1), "" + (i + 1) % 3};
            for (int k = 0; k < keys.length; k++) {
                assertEquals(keys[k], values[k], bind.getStringExtra(keys[k]));
            }
        }
    }

    @Test
    public void noWaitingDialogAfterAnUnboundUserOrAFailureOnReturn() throws Exception {
        putAccount("Wechat", "m");
        answer("auth/third_sign.json", ok("{\"has_user\":\"0\"}"));
        ActivityController<ToLoginActivity> c = Robolectric.buildActivity(ToLoginActivity.class).setup();
        c.get().findViewById(BUTTONS[0]).performClick();
        assertTrue(idleUntil(() -> shadowOf(c.get()).peekNextStartedActivity() != null));
        c.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The second click runs with no third_sign answer, so the call fails.
        new File(dir, "auth/third_sign.json").delete();
        c.get().findViewById(BUTTONS[0]).performClick();
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        c.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void knownUserLoggedInReturnsPerWhichActivity() throws Exception {
        putAccount("Wechat", "m");
        THNApplication.getIsLoginInfo().setIs_login("0");
        answer("auth/third_sign.json", ok("{\"has_user\":\"1\"}"));
        // Each which value is paired with the broadcast at the same index, e.g. 73 with
        // trydetails.
        int[] which = {70, 73, 79};
        String[] broadcasts = {"topicdetails", "trydetails", "goodsdetails"};
        for (int i = 0; i < which.length; i++) {
            THNApplication.which_activity = which[i];
            ToLoginActivity screen = signIn(0);
            assertTrue(idleUntil(screen::isFinishing));
            assertTrue(opt.isFinishing());
            // Broadcasts pile up over the loop, so the one sent on pass i is the i-th in the list.
            assertEquals("com.taihuoniao.app." + broadcasts[i], shadowOf(screen).getBroadcastIntents().get(i).getAction());
        }
        // from a tab: the main screen again
        THNApplication.which_activity = 29;
        // This main screen must be finished by the login and replaced by a fresh THNMainActivity.
        THNMainActivity main = Robolectric.buildActivity(THNMainActivity.class).setup().get();
        ToLoginActivity screen = signIn(0);
        assertTrue(idleUntil(main::isFinishing));
        assertEquals("1", THNApplication.getIsLoginInfo().getIs_login());
        assertEquals(THNMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
