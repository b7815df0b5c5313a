/*
 * Drives the password-change, nickname and sex screens through Robolectric and checks what each
 * screen shows and sends. Blank or invalid input is refused with a toast before any request goes
 * out. Valid input ends in a request whose logged query or POST field names are asserted, after
 * idleUntil lets the background call finish. The two tests share only the inherited api log and
 * the answer files they set up.
 */
package com.xf.taihuoniao.app.account;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.account.personinfo.NicknameActivity;
import com.xf.taihuoniao.app.account.personinfo.SexActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountEditTest extends ApiTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Appends "&" so the parameter must be followed by another one in the logged query, which also
     * keeps a value from matching a longer one, e.g. "nickname=bird" against "nickname=birdy".
     */
    private boolean sent(String query) {
        return api.requests().toString().contains(query + "&");
    }

    @Test
    public void passwordRefusesEmptyFieldsShowsServersMessage() throws Exception {
        // The answer path names new_password=new123, so the success message is expected only for
        // the request that carries that value.
        answer("my/modify_password/new_password=new123.json", "{\"success\":true,\"message\":\"修改成功\",\"data\":{}}");
        ModifyPassWordActivity screen = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
        screen.findViewById(R.id.bt_confirm_modify).performClick();
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_old_password, "old");
        // A new password of a single space must count as empty, the same as a missing one.
        type(screen, R.id.et_new_password, " ");
        screen.findViewById(R.id.bt_confirm_modify).performClick();
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refused click may reach the server.
        assertFalse(asked("/my/modify_password"));

        type(screen, R.id.et_new_password, "new123");
        screen.findViewById(R.id.bt_confirm_modify).performClick();
        assertTrue(idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen.isFinishing());
        assertTrue(api.requests().contains("POST http://api.shop-app.example/my/modify_password"
                + " [new_password, password, client_id, uuid, time, channel, sign]"));
    }

    @Test
    public void nicknameCheckedOnBackThenSentAndSexSent() throws Exception {
        answer("my/update_profile.json", "{\"success\":false,\"message\":\"昵称已被占用\",\"data\":{}}");
        // Only "bird" passes the checks: "" is refused as empty and "abc" as an invalid nickname,
        // each with its own toast.
        for (String name : new String[] {"", "abc", "bird"}) {
            NicknameActivity screen = Robolectric.buildActivity(NicknameActivity.class).setup().get();
            type(screen, R.id.et_nickname, name);
            screen.onBackPressed();
            // The name is the assertion message, and the screen must close on back only for
            // "bird", even though the server then refuses that nickname.
            assertEquals(name, name.equals("bird"), screen.isFinishing());
        }
        assertTrue(ShadowToast.showedToast("用户昵称不能为空") && ShadowToast.showedToast("请输入正确的用户昵称"));
        assertTrue(idleUntil(() -> "昵称已被占用".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(sent("/my/update_profile?nickname=bird"));

        SexActivity sex = Robolectric.buildActivity(SexActivity.class).setup().get();
        sex.findViewById(R.id.tv_female).performClick();
        assertTrue(idleUntil(sex::isFinishing));
        // Tapping female must send sex=2 and close the screen without any further input.
        assertTrue(sent("/my/update_profile?sex=2"));
    }
}
