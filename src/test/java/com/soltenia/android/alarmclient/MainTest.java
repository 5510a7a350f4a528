/*
 * Checks the main screen after a login. Each bottom tab should show its own fragment, and two back
 * presses should move the task back. A newer published version should be downloaded and handed to
 * the package installer, or should close the app if the update is refused. A second login for the
 * same account from outside the app should send this session back to the login screen. shown finds
 * the visible fragment in main_frame, and that is how the tests tell the tabs' pages apart.
 */
package com.soltenia.android.alarmclient;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.view.activity.LoginActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;
import com.soltenia.android.alarmclient.view.fragment.AlertFragment;
import com.soltenia.android.alarmclient.view.fragment.DeviceFragment;
import com.soltenia.android.alarmclient.view.fragment.MeFragment;
import com.soltenia.android.common.utils.CacheUtil;
import com.soltenia.android.common.utils.SharePreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.host.AppDriver;

import static com.soltenia.android.alarmclient.Session.PASSWORD;
import static com.soltenia.android.alarmclient.Session.PERSONAL;
import static com.soltenia.android.alarmclient.Session.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs, back, the update, the heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = AppDriver.startWithClock();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * main_frame can hold several fragments at once, so the one that is not hidden counts as the
     * page on screen; null when none qualifies.
     */
    private Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_frame && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirPagesAndBackTwiceSendsTheAppAway() {
        Session.logIn(app, PERSONAL, PASSWORD);
        // Turned before the other tabs were opened, the screen still has a page for each.
        MainActivity main = (MainActivity) app.recreate();
        // No newer version is published here, so no update popup appears.
        assertNull(popup(app));
        int[] tabs = {R.id.main_device, R.id.main_alert, R.id.main_exception, R.id.main_me};
        // The alert and exception tabs both show an AlertFragment.
        Class<?>[] pages = {DeviceFragment.class, AlertFragment.class, AlertFragment.class, MeFragment.class};
        // Walking from the last tab to the first means each tap leaves the tab at (i + 1) % 4,
        // which must turn unselected; for i = 3 that wraps to the device tab, selected since
        // login.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            app.run(100);
            assertTrue(main.findViewById(tabs[i]).isSelected());
            assertFalse(main.findViewById(tabs[(i + 1) % tabs.length]).isSelected());
            assertTrue(pages[i].isInstance(shown(main)));
        }
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only toasts; a second press straight after moves the task back instead.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", app.lastToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        // Publishing version 2 makes the update popup appear right after login.
        app.server.publishVersion(2);
        Session.logIn(app, PERSONAL, PASSWORD);
        View update = popup(app);
        assertTrue(((TextView) update.findViewById(R.id.popup_update_info)).getText().toString().contains("修复已知问题"));
        // Storage permission is granted before the tap so the download can write its file.
        shadowOf(app.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update.findViewById(R.id.popup_update_sure).performClick();
        // Disabled right after the tap, so a second tap cannot start a second download.
        assertFalse(update.findViewById(R.id.popup_update_sure).isEnabled());
        // Waits up to 10000 until the last started intent is an ACTION_VIEW, the hand-off to the
        // installer.
        assertTrue(app.runUntil(() -> !app.started.isEmpty()
                && Intent.ACTION_VIEW.equals(app.started.get(app.started.size() - 1).getAction()), 10000));
        Intent install = app.started.get(app.started.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(View.VISIBLE, update.findViewById(R.id.popup_update_progress).getVisibility());
        // The saved package must be the full 262144 bytes the server sent.
        assertEquals(262144, new File(CacheUtil.BASE_DIR + "AlarmClient.apk").length());
    }

    @Test
    public void cancellingTheUpdateClosesTheApp() {
        app.server.publishVersion(2);
        MainActivity main = Session.logIn(app, PERSONAL, PASSWORD);
        popup(app).findViewById(R.id.popup_update_cancel).performClick();
        app.run(500);
        assertTrue(main.isFinishing());
    }

    @Test
    public void sessionEndedElsewhereReturnsToLogin() throws Exception {
        MainActivity main = Session.logIn(app, PERSONAL, PASSWORD);
        // A separate login for the same account, outside the app, takes its session away.
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.baseUrl() + "Api/Hplogin/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + PERSONAL + "&password=" + PASSWORD + "&isClientUser=1&status=1&registrationID=")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(HttpURLConnection.HTTP_OK, c.getResponseCode());
        // The 45000 wait gives the app's periodic check time to run and find that its session was
        // taken.
        assertTrue(app.waitFor(() -> app.current() instanceof LoginActivity, 45000));
        assertEquals("用户被占线，请重新登录!", app.lastToast());
        assertTrue(main.isFinishing());
        assertFalse(SharePreferencesHelper.getInstance(app.app()).isLogin());
    }
}
