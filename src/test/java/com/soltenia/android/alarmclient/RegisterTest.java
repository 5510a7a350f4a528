/*
 * Checks register and forgot password, which both open RegisterActivity from the login screen.
 * open() picks the personal login type, taps the link and keeps the activity in screen; type(),
 * imageCode() and fillWithSmsCode() then work on that field, so open() must run first in every
 * test. fillWithSmsCode reads the image code back from the ImageCodeView and the SMS code from the
 * server's record, so a test fills a valid form without knowing either code in advance. Tests
 * cover registration then login, the SMS countdown, a password reset, the order of form checks,
 * server refusals, and the image code refresh that waits on the phone-state permission.
 */
package com.soltenia.android.alarmclient;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltenia.android.alarmclient.view.activity.LoginActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;
import com.soltenia.android.alarmclient.view.activity.RegisterActivity;
import com.soltenia.android.alarmclient.view.widget.ImageCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppDriver;

import static com.soltenia.android.alarmclient.Session.ENTERPRISE;
import static com.soltenia.android.alarmclient.Session.PASSWORD;
import static com.soltenia.android.alarmclient.Session.PERSONAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register and forgot password, opened from the login screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A phone number the server does not know yet; ENTERPRISE, by contrast, is expected to count
     * as already registered.
     */
    private static final String NEW_PHONE = "13700000003";

    private AppDriver app;
    private LoginActivity login;
    private RegisterActivity screen;

    @Before
    public void setUp() {
        app = AppDriver.startWithClock();
        login = Session.toLogin(app);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void open(int link) {
        // The personal type is always chosen before the link, so every screen here is reached from
        // that login type.
        login.findViewById(R.id.login_type_personal).performClick();
        login.findViewById(link).performClick();
        app.run(50);
        // The cast fails if the link did not bring up RegisterActivity within the 50 ms run.
        screen = (RegisterActivity) app.current();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String imageCode() {
        return ((ImageCodeView) screen.findViewById(R.id.forget_image_code_view)).getText();
    }

    /** Types phone, name and image code, asks for the SMS code and types what the server sent. */
    private void fillWithSmsCode(String phone, String name, String password, String again) {
        type(R.id.forget_username, phone);
        type(R.id.forget_real_name, name);
        // Typed in lower case, so a passing registration also shows the image code is accepted
        // regardless of case.
        type(R.id.forget_image_code, imageCode().toLowerCase());
        screen.findViewById(R.id.forget_sms_code_btn).performClick();
        // smsCode is null until the server has sent a code for this phone; the click must cause
        // that within 5000 ms.
        assertTrue(app.runUntil(() -> app.server.smsCode(phone) != null, 5000));
        type(R.id.forget_sms_code, app.server.smsCode(phone));
        type(R.id.forget_password, password);
        type(R.id.forget_password_again, again);
    }

    @Test
    public void newUserRegistersThenLogsIn() {
        open(R.id.login_register);
        assertEquals("注册", ((TextView) screen.findViewById(R.id.forget_title)).getText().toString());
        fillWithSmsCode(NEW_PHONE, "张三", "abc123", "abc123");
        // The success toast for the SMS is awaited before submitting, so the form is sent only
        // after the code exists.
        assertTrue(app.runUntil(() -> "短信发送成功".equals(app.lastToast()), 3000));
        screen.findViewById(R.id.forget_btn).performClick();
        assertTrue(app.runUntil(() -> app.current() == login, 5000));
        assertEquals("注册成功", app.lastToast());

        Session.submit(login, NEW_PHONE, "abc123");
        assertTrue(app.runUntil(() -> app.current() instanceof MainActivity, 5000));
    }

    @Test
    public void smsButtonCountsSixtySecondsDownThenComesBack() {
        open(R.id.login_register);
        TextView sms = screen.findViewById(R.id.forget_sms_code_btn);
        fillWithSmsCode(NEW_PHONE, "张三", "abc123", "abc123");
        assertFalse(sms.isEnabled());
        app.run(1000);
        // 59s after one second: the button counts down from 60 in whole seconds and stays disabled
        // meanwhile.
        assertEquals("59s", sms.getText().toString());
        app.run(60000);
        // After the 60 seconds it is enabled again with its first label.
        assertTrue(sms.isEnabled());
        assertEquals("获取验证码", sms.getText().toString());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        open(R.id.login_forget);
        // The real-name row is hidden on the reset screen, so the empty name passed below goes
        // into a hidden field.
        assertEquals(View.GONE, screen.findViewById(R.id.forget_real_name_layout).getVisibility());
        fillWithSmsCode(PERSONAL, "", "newpass", "newpass");
        screen.findViewById(R.id.forget_btn).performClick();
        assertTrue(app.runUntil(() -> app.current() == login, 5000));
        assertEquals("密码重置成功", app.lastToast());

        Session.submit(login, PERSONAL, PASSWORD);
        // The old password now fails, which shows the reset reached the server.
        assertTrue(app.runUntil(() -> "用户名或密码错误".equals(app.lastToast()), 5000));
        Session.submit(login, PERSONAL, "newpass");
        assertTrue(app.runUntil(() -> app.current() instanceof MainActivity, 5000));
    }

    @Test
    public void mistakesAreToastedAndSendNothing() {
        open(R.id.login_register);
        View send = screen.findViewById(R.id.forget_btn);
        // Each row has one fault with all earlier fields valid; "*" stands for typing the real
        // image code, and "1" and "a" pass the screen's checks, so the expected toast names the
        // single fault, for example 12345 gives the format error.
        String[][] cases = {
                // phone, name, image code, sms code, password, again, toast
                {"", "张三", "*", "1", "a", "a", "请输入账号"},
                {"12345", "张三", "*", "1", "a", "a", "账号格式错误"},
                {NEW_PHONE, "", "*", "1", "a", "a", "请输入真实姓名"},
                {NEW_PHONE, "张三", "", "1", "a", "a", "请输入图形验证码"},
                {NEW_PHONE, "张三", "zzzz", "1", "a", "a", "图形验证码错误"},
                {NEW_PHONE, "张三", "*", "", "a", "a", "请输入短信验证码"},
                {NEW_PHONE, "张三", "*", "1", "", "a", "请设置新密码"},
                {NEW_PHONE, "张三", "*", "1", "a", "", "请在输入一次密码"},
                {NEW_PHONE, "张三", "*", "1", "a", "b", "两次密码不一致"},
        };
        // Fields are not cleared between rows; each row overwrites all six before the click.
        for (String[] c : cases) {
            type(R.id.forget_username, c[0]);
            type(R.id.forget_real_name, c[1]);
            type(R.id.forget_image_code, "*".equals(c[2]) ? imageCode() : c[2]);
            type(R.id.forget_sms_code, c[3]);
            type(R.id.forget_password, c[4]);
            type(R.id.forget_password_again, c[5]);
            send.performClick();
            assertEquals(c[6], app.lastToast());
        }
        app.run(300);
        // No register request was made: every mistake was caught on the screen; the 300 ms run
        // lets a late request be counted.
        assertEquals(0, app.server.requestCount("Api/Hplogin/register"));
    }

    @Test
    public void serverRefusesAWrongCodeAndAKnownPhone() {
        open(R.id.login_register);
        fillWithSmsCode(NEW_PHONE, "张三", "abc123", "abc123");
        // Picks a code sure to differ from the one sent: 111111 if the server sent 000000,
        // otherwise 000000.
        type(R.id.forget_sms_code, "000000".equals(app.server.smsCode(NEW_PHONE)) ? "111111" : "000000");
        screen.findViewById(R.id.forget_btn).performClick();
        assertTrue(app.runUntil(() -> "验证码错误".equals(app.lastToast()), 5000));

        // The same screen is refilled for ENTERPRISE, a phone the server already has, and must
        // stay open after the refusal.
        fillWithSmsCode(ENTERPRISE, "李四", "abc123", "abc123");
        screen.findViewById(R.id.forget_btn).performClick();
        assertTrue(app.runUntil(() -> "该手机号已注册".equals(app.lastToast()), 5000));
        assertTrue(app.current() == screen);
    }

    @Test
    public void imageCodeButtonGivesANewCodeOnceThePhonePermissionIsGranted() {
        open(R.id.login_register);
        String first = imageCode();
        screen.findViewById(R.id.forget_image_code_btn).performClick();
        // Without READ_PHONE_STATE the button keeps the code and only asks for the permission.
        assertEquals(first, imageCode());
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The grant is delivered by hand with request code 4; a new code right after shows the
        // screen acts on that result, and later taps refresh the code each time.
        screen.onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        String second = imageCode();
        assertNotEquals(first, second);
        screen.findViewById(R.id.forget_image_code_btn).performClick();
        assertNotEquals(second, imageCode());
    }
}
