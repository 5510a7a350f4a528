/*
 * Exercises the splash screen that AppDriver.launchLauncher opens: the skip label counts down from
 * 5 s, then the screen routes to login without a saved token or to main with one. Skip works only
 * while more than one second is left, back is consumed, and four taps on the lock switch to the
 * test environment and clear the session. Token and debug flag are set or read through
 * SharePreferencesHelper, so setToken must come before launchLauncher for the splash to see it.
 */
package com.soltenia.android.alarmclient;

import android.view.KeyEvent;
import android.widget.TextView;

import com.soltenia.android.alarmclient.view.activity.LoginActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;
import com.soltenia.android.alarmclient.view.activity.StartActivity;
import com.soltenia.android.common.utils.SharePreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The splash screen: countdown, routing by session, skip, back, environment switch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = AppDriver.startWithClock();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private TextView jump() {
        return app.current().findViewById(R.id.start_jump_tv);
    }

    @Test
    public void countsDownThenOpensLoginWithoutSession() {
        StartActivity start = (StartActivity) app.launchLauncher();
        app.run(100);
        // 5s after 100 ms and 3s after 2100 ms, so the label drops by one each second.
        assertEquals("跳过5s", jump().getText().toString());
        app.run(2000);
        assertEquals("跳过3s", jump().getText().toString());
        // The remaining seconds run out within 4000 ms, and the splash finishes itself.
        assertTrue(app.runUntil(() -> app.current() instanceof LoginActivity, 4000));
        assertTrue(start.isFinishing());
    }

    @Test
    public void opensMainWithSession() {
        // Set before launch so the splash finds the session when it decides where to go.
        SharePreferencesHelper.getInstance(app.app()).setToken("a-token");
        app.launchLauncher();
        assertTrue(app.runUntil(() -> app.current() instanceof MainActivity, 7000));
    }

    @Test
    public void skipWorksOnlyWhileMoreThanOneSecondIsLeft() {
        app.launchLauncher();
        app.run(100);
        jump().performClick();
        app.run(100);
        // A tap with about 5 s left leaves for login at once.
        assertTrue(app.current() instanceof LoginActivity);

        // Launched again from the login screen; the countdown starts from the beginning.
        app.launchLauncher();
        // Waits until 1 s is left; a tap then does nothing, so skipping needs more than one second
        // remaining.
        assertTrue(app.runUntil(() -> "跳过1s".contentEquals(jump().getText()), 6000));
        jump().performClick();
        app.run(50);
        assertTrue(app.current() instanceof StartActivity);
    }

    @Test
    public void backIsSwallowed() {
        StartActivity start = (StartActivity) app.launchLauncher();
        // true from onKeyDown means back was consumed, and the activity keeps running.
        assertTrue(start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(start.isFinishing());
    }

    @Test
    public void fourTapsOnTheLockSwitchTheEnvironmentAndClearTheSession() {
        SharePreferencesHelper sph = SharePreferencesHelper.getInstance(app.app());
        sph.setToken("a-token");
        app.launchLauncher();
        // Three taps must not switch; the fourth does, and it also logs the user out.
        for (int i = 0; i < 3; i++) {
            app.current().findViewById(R.id.start_lock_iv).performClick();
        }
        assertFalse(sph.isDebug());
        app.current().findViewById(R.id.start_lock_iv).performClick();
        assertTrue(sph.isDebug());
        assertEquals("已为您切换了测试环境", app.lastToast());
        assertFalse(sph.isLogin());
        // Without a session the countdown then leads to login.
        assertTrue(app.runUntil(() -> app.current() instanceof LoginActivity, 7000));
    }
}
