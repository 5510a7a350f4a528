/*
 * Shared steps that other tests call to reach a screen: toLogin launches the app and waits through
 * the splash, submit fills and sends the login form, logIn combines them and chooses the login
 * type from the phone, and popup reads the popup window on screen. The three constants are the
 * accounts and password the tests log in with; PERSONAL selects the personal login type and any
 * other phone the enterprise one.
 */
package com.soltenia.android.alarmclient;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.soltenia.android.alarmclient.view.activity.LoginActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;

import stubs.host.AppDriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the way to a screen: start the app and log in. */
final class Session {

    static final String ENTERPRISE = "13800000001";
    static final String PERSONAL = "13900000002";
    static final String PASSWORD = "123456";

    private Session() {
    }

    /** From the app's start to the login screen (the splash counts down without a session). */
    static LoginActivity toLogin(AppDriver app) {
        app.launchLauncher();
        // 7000 ms covers the splash countdown, which starts at 5 s.
        assertTrue(app.runUntil(() -> app.current() instanceof LoginActivity, 7000));
        return (LoginActivity) app.current();
    }

    /** Types the account on the login screen, ticks the agreement and taps login. */
    static void submit(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_agreement_cb)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** From the app's start: the login screen, then the main screen. */
    static MainActivity logIn(AppDriver app, String phone, String password) {
        // Reuses a login screen already on top, so the app is not launched a second time.
        LoginActivity login = app.current() instanceof LoginActivity ? (LoginActivity) app.current() : toLogin(app);
        // Only PERSONAL selects the personal type; every other phone, ENTERPRISE included, logs in
        // as enterprise.
        login.findViewById(PERSONAL.equals(phone) ? R.id.login_type_personal : R.id.login_type_enterprise).performClick();
        submit(login, phone, password);
        assertTrue(app.runUntil(() -> app.current() instanceof MainActivity, 5000));
        // Extra time so the main screen can settle before the caller looks at it.
        app.run(300);
        return (MainActivity) app.current();
    }

    /** The content of the popup window on screen, or null. */
    static View popup(AppDriver app) {
        PopupWindow window = shadowOf(app.app()).getLatestPopupWindow();
        // A dismissed popup can still be the latest window, so isShowing decides; after a cancel
        // this gives null, which PushTest relies on.
        return window != null && window.isShowing() ? window.getContentView() : null;
    }
}
