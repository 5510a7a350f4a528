/*
 * Checks the login screen that the app opens when it has no stored session. It covers which link
 * each user type shows, local input checks that send nothing, a good login stored in
 * SharePreferencesHelper, a server rejection, an unreachable server and the agreement link. setUp
 * starts a fresh driver and goes straight to login, so every test acts on that LoginActivity.
 */
package com.soltenia.android.alarmclient;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.soltenia.android.alarmclient.view.activity.LoginActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;
import com.soltenia.android.alarmclient.view.activity.WebActivity;
import com.soltenia.android.common.utils.SharePreferencesHelper;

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
import static org.junit.Assert.assertTrue;

/** The login screen, reached from the app's start without a session. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppDriver app;
    private LoginActivity login;

    @Before
    public void setUp() {
        app = AppDriver.startWithClock();
        login = Session.toLogin(app);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Sets all three inputs on every call, so no case inherits a value from the one before it.
     */
    private void fill(String username, String password, boolean agree) {
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_agreement_cb)).setChecked(agree);
    }

    @Test
    public void registerLinkShowsForPersonalUsersOnly() {
        View register = login.findViewById(R.id.login_register);
        // Enterprise is the starting type, so the register link starts hidden.
        assertEquals(View.GONE, register.getVisibility());
        login.findViewById(R.id.login_type_personal).performClick();
        assertEquals(View.VISIBLE, register.getVisibility());
        login.findViewById(R.id.login_type_enterprise).performClick();
        assertEquals(View.GONE, register.getVisibility());
    }

    @Test
    public void missingInputIsToastedAndNothingIsSent() {
        // Each case breaks exactly one input, in turn an empty name, an empty password and an
        // unticked agreement, and the toast names that check.
        fill("", PASSWORD, true);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入用户名", app.lastToast());
        fill(ENTERPRISE, "", true);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", app.lastToast());
        fill(ENTERPRISE, PASSWORD, false);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("接受协议后才能登陆", app.lastToast());
        // Running 500 more gives any stray request time to reach the server before the count of
        // zero is read.
        app.run(500);
        assertEquals(0, app.server.requestCount("Api/Hplogin/login"));
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void goodLoginStoresTheSessionAndOpensMain() {
        login.findViewById(R.id.login_type_personal).performClick();
        fill(PERSONAL, PASSWORD, true);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(app.runUntil(() -> app.current() instanceof MainActivity, 5000));
        SharePreferencesHelper sph = SharePreferencesHelper.getInstance(app.app());
        // The stored nickname, user id 1002 and user type 1 are what the stub server returns for
        // the personal account, and the password is kept as typed.
        assertTrue(sph.isLogin());
        assertEquals("个人用户", sph.getNickname());
        assertEquals(PERSONAL, sph.getPhoneNumber());
        assertEquals("1002", sph.getUserId());
        assertEquals(1, sph.getUserType());
        assertEquals(PASSWORD, sph.getPwd());
        // Login finishes itself once main opens, so going back from main cannot return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // Any password other than Session.PASSWORD is rejected by the server, and its message
        // becomes the toast while no session is stored.
        fill(ENTERPRISE, "654321", true);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(app.runUntil(() -> "用户名或密码错误".equals(app.lastToast()), 5000));
        assertFalse(SharePreferencesHelper.getInstance(app.app()).isLogin());
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void unreachableServerIsANetworkError() {
        // With the server stopped the request cannot connect, and the app reports its network
        // error instead.
        app.server.stop();
        fill(ENTERPRISE, PASSWORD, true);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(app.runUntil(() -> "网络连接异常".equals(app.lastToast()), 5000));
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void agreementLinkOpensTheAgreement() {
        login.findViewById(R.id.login_agreement_tv).performClick();
        app.run(100);
        assertTrue(app.current() instanceof WebActivity);
    }
}
