/*
 * Checks the me tab and the screens it opens: session details and cache clearing, logout, the
 * password change, server-held about-us and help content, and push and sound settings for each
 * user type. me logs in, opens the tab and keeps the MainActivity in main, and open taps entries
 * on that activity, so me must run first. text reads from whichever activity is current, so it
 * follows whatever screen an entry opened.
 */
package com.soltenia.android.alarmclient;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soltenia.android.alarmclient.view.activity.AboutUsActivity;
import com.soltenia.android.alarmclient.view.activity.HelpActivity;
import com.soltenia.android.alarmclient.view.activity.LoginActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;
import com.soltenia.android.alarmclient.view.activity.PasswordActivity;
import com.soltenia.android.alarmclient.view.activity.SettingActivity;
import com.soltenia.android.common.utils.CacheUtil;
import com.soltenia.android.common.utils.SharePreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;
import stubs.host.AppDriver;

import static com.soltenia.android.alarmclient.Session.ENTERPRISE;
import static com.soltenia.android.alarmclient.Session.PASSWORD;
import static com.soltenia.android.alarmclient.Session.PERSONAL;
import static com.soltenia.android.alarmclient.Session.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    private AppDriver app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = AppDriver.startWithClock();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void me(String phone, String password) {
        main = Session.logIn(app, phone, password);
        main.findViewById(R.id.main_me).performClick();
        app.run(100);
    }

    private String text(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    /**
     * Runs 500 after the tap so the screen or popup the entry opens is current.
     */
    private void open(int item) {
        main.findViewById(item).performClick();
        app.run(500);
    }

    @Test
    public void showsTheSessionAndClearsTheCache() throws Exception {
        // A 4096-byte file in the cache folder makes the shown cache size non-zero before the tab
        // opens.
        new File(CacheUtil.CACHE_DIR).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(CacheUtil.CACHE_DIR, "photo.jpg"))) {
            out.write(new byte[4096]);
        }
        me(PERSONAL, PASSWORD);
        assertEquals("个人用户", text(R.id.me_nickname));
        assertEquals(PERSONAL, text(R.id.me_phone));
        assertFalse("0K".equals(text(R.id.me_cache_size)));
        shadowOf(app.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(R.id.me_item_clear_cache);
        popup(app).findViewById(R.id.popup_alert_sure).performClick();
        // After clearing, the tab shows 0 while CacheUtil reports 0K for the same empty cache.
        assertEquals("0", text(R.id.me_cache_size));
        assertEquals("0K", CacheUtil.getTotalCacheSize(app.app()));
    }

    @Test
    public void logoutTellsTheServerAndTheNextStartOpensLogin() {
        me(PERSONAL, PASSWORD);
        open(R.id.me_item_login_out);
        popup(app).findViewById(R.id.popup_alert_sure).performClick();
        assertTrue(app.runUntil(() -> main.isFinishing(), 5000));
        assertTrue(app.current() instanceof LoginActivity);
        // Exactly one logout request reaches the server.
        assertEquals(1, app.server.requestCount("Api/Hplogin/logout"));
        assertFalse(SharePreferencesHelper.getInstance(app.app()).isLogin());
        // Relaunching lands on login again within 7000, proving the stored session was cleared.
        app.launchLauncher();
        assertTrue(app.runUntil(() -> app.current() instanceof LoginActivity, 7000));

        // Logging in again leaves only the new session's heartbeat, which keeps the user logged in.
        Session.logIn(app, PERSONAL, PASSWORD);
        // The 40000 wait lets at least one heartbeat go out; the next line then requires that no
        // return to login happens within 1000.
        assertTrue(app.waitFor(() -> app.server.requestCount("Lns/indexLAction") >= 1, 40000));
        assertFalse(app.waitFor(() -> app.current() instanceof LoginActivity, 1000));
        assertTrue(SharePreferencesHelper.getInstance(app.app()).isLogin());
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        me(ENTERPRISE, PASSWORD);
        open(R.id.me_item_account);
        PasswordActivity screen = (PasswordActivity) app.current();
        // Each row holds the old, new and repeated new password and the expected toast; every case
        // fails one local check, in the order empty old, empty new, empty repeat, mismatch.
        String[][] cases = {
                {"", "n", "n", "请输入原密码"}, {"o", "", "n", "请输入新密码"},
                {"o", "n", "", "请再输入一次新密码"}, {"o", "n", "m", "两次密码不一致"}};
        for (String[] c : cases) {
            ((TextView) screen.findViewById(R.id.old_pwd_tv)).setText(c[0]);
            ((TextView) screen.findViewById(R.id.new_pwd_tv)).setText(c[1]);
            ((TextView) screen.findViewById(R.id.new_pwd_again_tv)).setText(c[2]);
            screen.findViewById(R.id.password_btn).performClick();
            assertEquals(c[3], app.lastToast());
        }
        ((TextView) screen.findViewById(R.id.old_pwd_tv)).setText("wrong1");
        ((TextView) screen.findViewById(R.id.new_pwd_tv)).setText("next12");
        ((TextView) screen.findViewById(R.id.new_pwd_again_tv)).setText("next12");
        // A wrong old password passes the local checks and is refused by the server, which sends
        // its own toast.
        screen.findViewById(R.id.password_btn).performClick();
        assertTrue(app.runUntil(() -> "原密码错误".equals(app.lastToast()), 5000));
        // The passwords travel in the request's body, not in its address.
        assertNull(app.server.query("Man/changePasswordLAction"));
        ((TextView) screen.findViewById(R.id.old_pwd_tv)).setText(PASSWORD);
        // With the right old password the change succeeds, ends the session and returns to login,
        // closing main.
        screen.findViewById(R.id.password_btn).performClick();
        assertTrue(app.runUntil(() -> app.current() instanceof LoginActivity && main.isFinishing(), 5000));
        assertFalse(SharePreferencesHelper.getInstance(app.app()).isLogin());

        // The old password is now refused, and the login with next12 must succeed.
        Session.submit((LoginActivity) app.current(), ENTERPRISE, PASSWORD);
        assertTrue(app.runUntil(() -> "用户名或密码错误".equals(app.lastToast()), 5000));
        Session.logIn(app, ENTERPRISE, "next12");
    }

    @Test
    public void aboutUsAndHelpShowWhatTheServerHolds() {
        me(PERSONAL, PASSWORD);
        open(R.id.me_item_about_us);
        assertTrue(app.current() instanceof AboutUsActivity);
        // The phone line and content come from the server.
        assertEquals("咨询热线：400-000-0000", text(R.id.about_us_phone));
        assertTrue(text(R.id.about_us_content).contains("7×24小时监控中心"));
        app.current().findViewById(R.id.title_bar_left_ib).performClick();
        app.run(100);
        open(R.id.me_item_help);
        assertTrue(app.current() instanceof HelpActivity);
        RecyclerView help = app.current().findViewById(R.id.help_recycler);
        // The server holds three help entries.
        assertEquals(3, help.getAdapter().getItemCount());
    }

    @Test
    public void personalUserSavesPushSettingsOnTheServer() {
        me(PERSONAL, PASSWORD);
        open(R.id.me_item_setting);
        SettingActivity screen = (SettingActivity) app.current();
        // Notice starts on and voice off; tapping both swaps them, and saving stops push on the
        // phone.
        assertTrue(screen.findViewById(R.id.setting_notice).isSelected());
        assertFalse(screen.findViewById(R.id.setting_voice).isSelected());
        screen.findViewById(R.id.setting_notice).performClick();
        screen.findViewById(R.id.setting_voice).performClick();
        screen.findViewById(R.id.setting_save_btn).performClick();
        assertTrue(app.runUntil(() -> screen.isFinishing(), 5000));
        assertEquals("设置成功", app.lastToast());
        assertTrue(JPushInterface.isPushStopped(app.app()));

        open(R.id.me_item_setting);
        SettingActivity again = (SettingActivity) app.current();
        // Reopening shows the saved states, so they were kept; turning notice back on and saving
        // resumes push.
        assertFalse(again.findViewById(R.id.setting_notice).isSelected());
        assertTrue(again.findViewById(R.id.setting_voice).isSelected());
        again.findViewById(R.id.setting_notice).performClick();
        again.findViewById(R.id.setting_save_btn).performClick();
        assertTrue(app.runUntil(() -> again.isFinishing(), 5000));
        assertFalse(JPushInterface.isPushStopped(app.app()));
    }

    @Test
    public void enterpriseUserKeepsOnlyTheAlarmSoundOnThePhone() {
        me(ENTERPRISE, PASSWORD);
        open(R.id.me_item_setting);
        SettingActivity screen = (SettingActivity) app.current();
        // Enterprise users never see the personal section.
        assertFalse(screen.findViewById(R.id.setting_personal_layout).isShown());
        assertTrue(screen.findViewById(R.id.setting_alert_voice).isSelected());
        screen.findViewById(R.id.setting_alert_voice).performClick();
        screen.findViewById(R.id.setting_save_btn).performClick();
        // The toast is read without waiting, so saving is local.
        assertEquals("保存成功", app.lastToast());
        // The alarm sound state is stored on the phone as 0 under audio_state, and no push-setting
        // request goes to the server.
        assertEquals(0, SharePreferencesHelper.getInstance(app.app()).getAlarmInfo("audio_state", 1));
        assertEquals(0, app.server.requestCount("Api/Hpdevice/setPushLAction"));
    }
}
