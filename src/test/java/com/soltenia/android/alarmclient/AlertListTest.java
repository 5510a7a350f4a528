/*
 * Tests the main screen's alarm and exception tabs and the alarm search screen. The file also
 * provides static helpers that AlertDetailTest and other tests import. openTab logs in, switches
 * tab and waits for the first page. shown picks the visible AlertFragment, because both tabs use
 * that class with the same recycler id. pullDown triggers a refresh with synthetic touches and
 * finishes the spinner animation by hand. The first test covers order, paging, the state filters,
 * a refresh picking up a new alarm and the exception-type popup. The second covers keyword search,
 * paging, opening a result, and a push arriving while search is open.
 */
package com.soltenia.android.alarmclient;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.soltenia.android.alarmclient.view.activity.AlertDetailActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;
import com.soltenia.android.alarmclient.view.activity.SearchActivity;
import com.soltenia.android.alarmclient.view.fragment.AlertFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import stubs.host.AppDriver;

import static com.soltenia.android.alarmclient.DeviceListTest.await;
import static com.soltenia.android.alarmclient.DeviceListTest.column;
import static com.soltenia.android.alarmclient.DeviceListTest.footer;
import static com.soltenia.android.alarmclient.DeviceListTest.row;
import static com.soltenia.android.alarmclient.DeviceListTest.rows;
import static com.soltenia.android.alarmclient.DeviceListTest.scrollToEnd;
import static com.soltenia.android.alarmclient.Session.ENTERPRISE;
import static com.soltenia.android.alarmclient.Session.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The alarm and exception tabs: kinds, state tabs, type popup, paging, pull-down and search. */
@RunWith(RobolectricTestRunner.class)
public class AlertListTest {

    /**
     * This driver is created new in setUp and stopped in tearDown.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = AppDriver.startWithClock();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Logs in, opens the main screen's tab and waits for its first page; returns the tab's view. */
    static View openTab(AppDriver app, String phone, int tab) {
        // Every account logs in with the shared Session.PASSWORD.
        MainActivity main = Session.logIn(app, phone, PASSWORD);
        main.findViewById(tab).performClick();
        // The run lets the fragment switch finish before the visible fragment is looked up.
        app.run(50);
        View view = shown(main);
        // The helper returns only after at least one row is loaded, so callers can read the first
        // page straight away.
        await(app, () -> !rows(view.findViewById(R.id.alert_recycler)).isEmpty());
        return view;
    }

    /** The view of the alarm tab on screen. */
    static View shown(MainActivity main) {
        // Several AlertFragments can be attached at once, and the hidden ones are skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertFragment && !f.isHidden()) {
                return f.getView();
            }
        }
        // If no alarm fragment is visible this returns null, and openTab's findViewById on it
        // would then fail.
        return null;
    }

    /**
     * Pulls the list down past the refresh distance and lets go. The spinner starts the refresh when
     * its animation ends, which a drawn frame reports; Robolectric draws none, so it is reported here.
     */
    static void pullDown(AppDriver app, ViewGroup refreshLayout) {
        // All five events share the down time t, which makes them one gesture, and each event is
        // stamped 20 ms after the one before it.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=10, moves through 40 and 300 to 600, and lifts at 600, at a
        // fixed x of 100.
        float[] ys = {10, 40, 300, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 20 * i, actions[i], 100, ys[i], 0);
            refreshLayout.dispatchTouchEvent(event);
            // Each event goes back to the pool once it has been dispatched.
            event.recycle();
        }
        // The run gives the refresh indicator time to settle before its animation end is reported.
        app.run(500);
        try {
            // onAnimationEnd is a hidden View method, so reflection is needed to call it.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < refreshLayout.getChildCount(); i++) {
                // The list itself is skipped, and every other child gets the callback, which
                // includes the indicator.
                if (!(refreshLayout.getChildAt(i) instanceof RecyclerView)) {
                    end.invoke(refreshLayout.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure is turned into an unchecked exception, so the test fails loudly
            // instead of waiting on a refresh that never starts.
            throw new IllegalStateException(e);
        }
    }

    static String text(View row, int id) {
        // This throws if the id is missing or the view is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListTheirKindFilterByStateAndTypePageAndRefresh() {
        View tab = openTab(app, ENTERPRISE, R.id.main_alert);
        RecyclerView list = tab.findViewById(R.id.alert_recycler);
        // The first page holds ten alarms in server order. The fifth row, 5021, is already
        // reviewed, and the rest are not.
        assertEquals(Arrays.asList("5020", "5016", "5014", "5001", "5021", "5004", "5005", "5022", "5024", "5008"),
                column(list, "alarmId"));
        assertEquals(Collections.nCopies(10, "火警"), column(list, "alarmTypeText"));
        View first = row(list, 0);
        assertEquals("未复核", text(first, R.id.item_alert_state));
        assertEquals("设备名称:烟感-04", text(first, R.id.item_alert_mold));
        assertEquals("告警地址:浙江省杭州市滨江区江南大道1000号2号楼配电间", text(first, R.id.item_alert_address));
        assertEquals("已复核", text(row(list, 4), R.id.item_alert_state));
        // One scroll to the end loads a second page of 4 rows, for 14 in all. A second scroll
        // loads nothing more, and the footer shows the no-more text.
        scrollToEnd(app, list);
        assertEquals(14, rows(list).size());
        scrollToEnd(app, list);
        assertEquals("没有更多了", footer(list));

        // The reviewed filter leaves only 5021 and 5024. The unreviewed filter gives a full page
        // of 10 rows without 5021, each with an empty review reason.
        tab.findViewById(R.id.alert_viewed).performClick();
        await(app, () -> column(list, "alarmId").equals(Arrays.asList("5021", "5024")));
        tab.findViewById(R.id.alert_not_viewed).performClick();
        await(app, () -> rows(list).size() == 10 && !column(list, "alarmId").contains("5021"));
        assertEquals(Collections.nCopies(10, ""), column(list, "toReviewReason"));

        // raise returns the server's JSON for the new alarm, and its alarmId is what the refresh
        // must bring to the top.
        String raised = JsonParser.parseString(app.server.alarms().raise("2009", "火警", "烟雾报警"))
                .getAsJsonObject().get("alarmId").getAsString();
        // The list is scrolled back to its top first, because the pull-down needs to start there.
        list.scrollToPosition(0);
        app.run(50);
        pullDown(app, tab.findViewById(R.id.alert_refresh_layout));
        await(app, () -> raised.equals(column(list, "alarmId").get(0)));

        MainActivity main = (MainActivity) app.current();
        main.findViewById(R.id.main_exception).performClick();
        app.run(50);
        View exceptions = shown(main);
        RecyclerView faults = exceptions.findViewById(R.id.alert_recycler);
        // The exception tab lists 9 rows of two types, fault and low battery.
        await(app, () -> rows(faults).size() == 9);
        assertTrue(Arrays.asList("故障", "低电量").containsAll(column(faults, "alarmTypeText")));
        exceptions.findViewById(R.id.alert_exception_type_layout).performClick();
        // Choosing popup position 2 narrows the list to the five fault rows and sets the type
        // label to match.
        row(Session.popup(app).findViewById(R.id.popup_project_recycler), 2).performClick();
        await(app, () -> column(faults, "alarmTypeText").equals(Collections.nCopies(5, "故障")));
        assertEquals("故障", text(exceptions, R.id.alert_exception_type_tv));
        // The state filter combines with the chosen type, so unreviewed faults give only 5023.
        exceptions.findViewById(R.id.alert_not_viewed).performClick();
        await(app, () -> column(faults, "alarmId").equals(Collections.singletonList("5023")));
        exceptions.findViewById(R.id.alert_exception_type_layout).performClick();
        // With unreviewed still selected, popup position 1 gives these four ids.
        row(Session.popup(app).findViewById(R.id.popup_project_recycler), 1).performClick();
        await(app, () -> column(faults, "alarmId").equals(Arrays.asList("5003", "5025", "5007", "5011")));
    }

    @Test
    public void searchFindsAlarmsByKeywordPagesAndOpensOne() {
        View tab = openTab(app, ENTERPRISE, R.id.main_alert);
        tab.findViewById(R.id.alert_search).performClick();
        await(app, () -> app.current() instanceof SearchActivity);
        SearchActivity search = (SearchActivity) app.current();
        ((EditText) search.findViewById(R.id.search_content)).setText("烟感");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView list = search.findViewById(R.id.search_recycler);
        // The keyword matches 13 alarms, shown as a page of 10 and then 3 more after scrolling.
        await(app, () -> rows(list).size() == 10);
        scrollToEnd(app, list);
        assertEquals(13, rows(list).size());
        for (String name : column(list, "deviceName")) {
            assertTrue(name, name.startsWith("烟感"));
        }
        assertEquals(Collections.nCopies(13, "火警"), column(list, "alarmTypeText"));
        // Row 12 is the last result. The detail screen gets alarm id, device id and address as
        // intent extras.
        row(list, 12).performClick();
        await(app, () -> app.current() instanceof AlertDetailActivity);
        assertEquals("5013", app.current().getIntent().getStringExtra("alarm_id"));
        assertEquals("2001", app.current().getIntent().getStringExtra("device_id"));
        assertEquals("浙江省杭州市滨江区江南大道1000号1号楼大堂", app.current().getIntent().getStringExtra("address"));

        // A push reloads the search with its keyword; reviewing the pushed alarm, which the search
        // does not list, marks no row.
        app.current().findViewById(R.id.title_bar_left_ib).performClick();
        await(app, () -> app.current() == search);
        // A push, here carrying id 401 and the server's JSON for a new alarm, makes the open
        // search run again with its keyword, back to a first page of 10 matching rows.
        app.push(401, "告警通知", app.server.alarms().raise("2005", "火警", "烟雾报警"));
        await(app, () -> rows(list).size() == 10);
        for (String name : column(list, "deviceName")) {
            assertTrue(name, name.startsWith("烟感"));
        }
        // The push also raises a popup, and confirming it opens the pushed alarm's detail.
        Session.popup(app).findViewById(R.id.popup_alert_sure).performClick();
        await(app, () -> app.current() instanceof AlertDetailActivity);
        // AlertDetailTest.header waits for the pushed alarm's header before the review button is
        // tapped.
        AlertDetailTest.header(app).findViewById(R.id.head_alert_info_review).performClick();
        app.run(500);
        ((RadioButton) Session.popup(app).findViewById(R.id.popup_review_misreport)).setChecked(true);
        Session.popup(app).findViewById(R.id.popup_review_sure).performClick();
        await(app, () -> "复核成功".equals(app.lastToast()));
        app.current().findViewById(R.id.title_bar_left_ib).performClick();
        await(app, () -> app.current() == search);
        // Row 0 is still unreviewed after the pushed alarm's review.
        assertEquals("未复核", text(row(list, 0), R.id.item_alert_state));
    }
}
