/*
 * Checks the settings screen: cache size display and clearing, a share that fails in the test
 * environment, and logout. A successful logout resets the login flag to "0", toasts, finishes the
 * settings screen and the running main screen, and starts THNMainActivity again. A refused logout,
 * or one with no answer, only dismisses the waiting dialog and leaves the screen open.
 */
package com.xf.taihuoniao.app.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mainn.THNMainActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class SetActivityTest extends ApiTest {

    @Test
    public void cacheShareAndLogoutToTheMainScreen() throws Exception {
        // The user starts logged in so the logout can be seen flipping the flag to "0".
        THNApplication.getIsLoginInfo().setIs_login("1");
        THNMainActivity main = Robolectric.buildActivity(THNMainActivity.class).setup().get();
        File cached = new File(main.getCacheDir(), "a.png");
        // 3 × 512 × 1024 = 1,572,864 bytes = 1.5 × 1,048,576, which the screen must show as
        // "1.5M".
        Files.write(cached.toPath(), new byte[3 * 512 * 1024]);

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        TextView size = (TextView) set.findViewById(R.id.tv_set_show_size);
        assertEquals("1.5M", size.getText().toString());
        set.findViewById(R.id.linear_set_clear).performClick();
        // Clearing must refresh the label right away to "0M", without reopening the screen.
        assertEquals("0M", size.getText().toString());

        set.findViewById(R.id.set_share).performClick();
        // The share panel is a PopupWindow, so it is reached through the application shadow rather
        // than the activity.
        shadowOf(set.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_share_wechat).performClick();
        assertTrue(idleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));

        // Logout succeeds with an empty data object.
        answer("auth/logout.json", ok("{}"));
        set.findViewById(R.id.set_exit).performClick();
        assertTrue(idleUntil(set::isFinishing));
        assertEquals("0", THNApplication.getIsLoginInfo().getIs_login());
        assertEquals("已退出", ShadowToast.getTextOfLatestToast());
        // The main screen built at the start must be finished by the logout and replaced by a new
        // one.
        assertTrue(main.isFinishing());
        assertEquals(THNMainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedOrFailedLogoutDismissesTheDialog() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // A refusal with null data must still dismiss the waiting dialog.
        answer("auth/logout.json", "{\"success\":false,\"message\":\"未登录\",\"data\":null}");
        set.findViewById(R.id.set_exit).performClick();
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The second logout runs with no answer file, which takes the failure path.
        new File(dir, "auth/logout.json").delete();
        set.findViewById(R.id.set_exit).performClick();
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // Neither path may close the settings screen.
        assertFalse(set.isFinishing());
    }
}
