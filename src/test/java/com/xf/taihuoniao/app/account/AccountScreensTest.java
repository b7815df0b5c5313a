/*
 * Runs the account screens (choose, login, register, bind phone, find password, personal info,
 * about, feedback) in Robolectric and checks the navigation and requests behind each button. Each
 * test sets JSON answers, fills EditTexts, clicks, waits with idleUntil and then reads the logged
 * request line, the toast, the login state on THNApplication and the next started activity. The
 * which_activity value set before a login decides where the user lands afterwards: the main screen
 * for 29, or a broadcast and no new screen for 73.
 */
package com.xf.taihuoniao.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.account.personinfo.NicknameActivity;
import com.xf.taihuoniao.app.account.personinfo.SexActivity;
import com.xf.taihuoniao.app.account.set.AboutActivity;
import com.xf.taihuoniao.app.account.set.FeedbackActivity;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mainn.THNMainActivity;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends ApiTest {

    /**
     * Builds the activity and runs it through create, start and resume; a null intent gives the
     * activity its default launch intent.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls in a row report two
     * different starts, and the result is null once none are left.
     */
    private static String next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The field names that close every signed POST line, so each expected line ends with the
     * form's own fields followed by these five.
     */
    private static final String SIGNED = ", client_id, uuid, time, channel, sign]";

    /** The request to the path as the stand-in logged it (method, URL with its query, POST names), or "". */
    private String sent(String path) {
        // Holds the log's own lock for the whole scan, so appends that also lock the list wait
        // until it ends.
        synchronized (api.requests()) {
            for (String line : api.requests()) {
                // "?" matches a GET with a query and " [" matches a POST with its field list, so
                // "/auth/login" does not match a longer path such as "/auth/login_x"; the first
                // line that matches wins.
                if (line.contains(path + "?") || line.contains(path + " [")) {
                    return line;
                }
            }
        }
        // Returning "" rather than null lets callers chain contains or endsWith without a null
        // check.
        return "";
    }

    /**
     * For example answered(false, "x") gives {"success":false,"message":"x","data":{}}; the
     * message is inserted as is.
     */
    private static String answered(boolean success, String message) {
        return "{\"success\":" + success + ",\"message\":\"" + message + "\",\"data\":{}}";
    }

    @Test
    public void optRegisterLoginOpensLoginAndRegister() {
        OptRegisterLoginActivity opt = start(OptRegisterLoginActivity.class, null);
        // Creating the screen must publish it in the static instance field, which later lets a
        // login finish it.
        assertSame(opt, OptRegisterLoginActivity.instance);
        opt.findViewById(R.id.bt_login_opt).performClick();
        assertEquals(ToLoginActivity.class.getName(), next(opt));
        opt.findViewById(R.id.bt_register_opt).performClick();
        assertEquals(ToRegisterActivity.class.getName(), next(opt));
    }

    @Test
    public void phoneLoginLogsInAndReturnsToTheMainScreen() throws Exception {
        answer("auth/login/password=secret.json", answered(true, "登录成功"));
        OptRegisterLoginActivity opt = start(OptRegisterLoginActivity.class, null);
        ToLoginActivity toLogin = start(ToLoginActivity.class, null);
        // 29 stands for a login started from a tab, which must end by starting THNMainActivity
        // again.
        THNApplication.which_activity = 29;
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_forget_password_login).performClick();
        assertEquals(ToFindPassWordActivity.class.getName(), next(login));
        type(login, R.id.et_phone_login, "13800000000");
        type(login, R.id.et_password_login, "secret");
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(idleUntil(login::isFinishing));
        // the password goes in the POST body, not in the URL
        assertEquals("POST http://api.shop-app.example/auth/login [mobile, from_to, password" + SIGNED, sent("/auth/login"));
        assertEquals("1", THNApplication.getIsLoginInfo().getIs_login());
        // A successful login also closes the two screens that led to it.
        assertTrue(opt.isFinishing() && toLogin.isFinishing());
        assertEquals(THNMainActivity.class.getName(), next(login));
    }

    @Test
    public void loginRefusedShowsTheServersMessage() throws Exception {
        // This answer has no parameter in its path, so it applies whatever password is sent.
        answer("auth/login.json", answered(false, "密码错误"));
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_phone_login, "13800000000");
        type(login, R.id.et_password_login, "wrong");
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertFalse("1".equals(THNApplication.getIsLoginInfo().getIs_login()));
    }

    @Test
    public void registerAsksACodeThenLogsInAndTellsTheTryDetails() throws Exception {
        answer("auth/verify_code.json", answered(true, "验证码已发送"));
        answer("auth/register/verify_code=1234.json", answered(true, "注册成功"));
        // 73 asks for the trydetails broadcast after login instead of a new screen, as the last
        // two assertions check.
        THNApplication.which_activity = 73;
        ToRegisterActivity register = start(ToRegisterActivity.class, null);
        type(register, R.id.et_phone_register, "13800000000");
        register.findViewById(R.id.bt_get_code_register).performClick();
        assertTrue(idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(sent("/auth/verify_code").contains("mobile=13800000000"));
        type(register, R.id.et_verify_code_register, "1234");
        type(register, R.id.et_password_register, "secret");
        register.findViewById(R.id.bt_register).performClick();
        assertTrue(idleUntil(register::isFinishing));
        assertTrue(sent("/auth/register").endsWith(" [mobile, verify_code, password, from_to" + SIGNED));
        assertEquals("1", THNApplication.getIsLoginInfo().getIs_login());
        assertEquals("com.taihuoniao.app.trydetails",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertNull(next(register));
    }

    @Test
    public void bindPhoneOrSkipLogsIn() throws Exception {
        answer("auth/third_register_with_phone/oid=open1.json", answered(true, "绑定成功"));
        answer("auth/third_register_without_phone.json", answered(true, "登录成功"));
        // The extras carry the third-party identity, which ends up in the oid, union_id,
        // access_token, third_source, nickname and sex fields.
        Intent intent = new Intent().putExtra("oid", "union1").putExtra("oidForWeChat", "open1")
                .putExtra("token", "tk").putExtra("nickName", "bird").putExtra("type", "1").putExtra("sex", "2");
        BindPhoneActivity bind = start(BindPhoneActivity.class, intent);
        type(bind, R.id.et_phone_bind, "13800000000");
        type(bind, R.id.et_password_bind, "secret");
        bind.findViewById(R.id.bt_bind).performClick();
        assertTrue(idleUntil(bind::isFinishing));
        assertEquals("1", THNApplication.getIsLoginInfo().getIs_login());
        assertTrue(sent("/auth/third_register_with_phone").endsWith(
                " [account, password, oid, union_id, access_token, third_source, from_to" + SIGNED));
        // Skipping reuses the same extras but sends them without a phone or password.
        BindPhoneActivity skip = start(BindPhoneActivity.class, intent);
        skip.findViewById(R.id.bt_skip_bind).performClick();
        assertTrue(idleUntil(skip::isFinishing));
        assertTrue(sent("/auth/third_register_without_phone").contains("nickname=bird"));
        assertTrue(sent("/auth/third_register_without_phone").contains("sex=2"));
    }

    @Test
    public void findPasswordSendsTheNewPasswordAndCloses() throws Exception {
        answer("auth/find_pwd/password=newpass.json", answered(true, "密码已重置"));
        ToFindPassWordActivity find = start(ToFindPassWordActivity.class, null);
        type(find, R.id.et_phone_find_password, "13800000000");
        type(find, R.id.et_verify_code_find_password, "1234");
        type(find, R.id.et_new_password_find_password, "newpass");
        find.findViewById(R.id.bt_confirm_find_password).performClick();
        assertTrue(idleUntil(find::isFinishing));
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("/auth/find_pwd").endsWith(" [mobile, password, verify_code" + SIGNED));
    }

    @Test
    public void personInfoShowsTheUserAndRefreshesOnReturn() throws Exception {
        // The avatar URL must be fetched once the profile is shown, which the wait on "/a.png"
        // checks.
        answer("auth/user.json", ok("{\"nickname\":\"bird\",\"sex\":1,\"medium_avatar_url\":\"http://img.shop-app.example/a.png\"}"));
        ActivityController<PersonInfoActivity> controller = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity info = controller.get();
        assertTrue(idleUntil(() -> "bird".equals(text(info, R.id.tv_nickname_person_info))));
        assertEquals("男", text(info, R.id.tv_sex_person_info));
        assertTrue(idleUntil(() -> asked("/a.png")));
        info.findViewById(R.id.linear_nickname_person_info).performClick();
        assertEquals(NicknameActivity.class.getName(), next(info));
        info.findViewById(R.id.linear_sex_person_info).performClick();
        assertEquals(SexActivity.class.getName(), next(info));
        info.findViewById(R.id.linear_password_person_info).performClick();
        assertEquals(ModifyPassWordActivity.class.getName(), next(info));
        // A new answer followed by pause and resume must reload the profile, so the nickname and
        // sex change without reopening the screen.
        answer("auth/user.json", ok("{\"nickname\":\"big bird\",\"sex\":2}"));
        controller.pause().resume();
        assertTrue(idleUntil(() -> "big bird".equals(text(info, R.id.tv_nickname_person_info))));
        assertEquals("女", text(info, R.id.tv_sex_person_info));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        AboutActivity about = start(AboutActivity.class, null);
        assertEquals("关于", text(about, R.id.global_title_text));
        assertEquals("示例App", text(about, R.id.tv_app_name_about));
        assertEquals("版本 1.0", text(about, R.id.tv_version_about));
    }

    @Test
    public void feedbackSendsContentAndContactAndCloses() throws Exception {
        answer("gateway/feedback.json", answered(true, "感谢您的反馈"));
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        type(feedback, R.id.et_content_feedback, "good");
        type(feedback, R.id.et_contact_feedback, "13800000000");
        feedback.findViewById(R.id.bt_commit_feedback).performClick();
        assertTrue(idleUntil(feedback::isFinishing));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("/gateway/feedback").contains("content=good"));
        assertTrue(sent("/gateway/feedback").contains("contact=13800000000"));
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_phone_login, "13800000000");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ToRegisterActivity register = start(ToRegisterActivity.class, null);
        register.findViewById(R.id.bt_get_code_register).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone_register, "13800000000");
        register.findViewById(R.id.bt_register).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // An intent with no extras still has to be validated before any extra is read.
        BindPhoneActivity bind = start(BindPhoneActivity.class, new Intent());
        bind.findViewById(R.id.bt_bind).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ToFindPassWordActivity find = start(ToFindPassWordActivity.class, null);
        type(find, R.id.et_phone_find_password, "13800000000");
        type(find, R.id.et_verify_code_find_password, "1234");
        find.findViewById(R.id.bt_confirm_find_password).performClick();
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        feedback.findViewById(R.id.bt_commit_feedback).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // The condition never holds, so this only lets pending background work run before checking
        // that no request at all was logged.
        idleUntil(() -> false);
        assertTrue(api.requests().isEmpty());
    }
}
