/*
 * Drives the logged-in app's device tab under Robolectric against the driver's stub server,
 * checking the five counts, tab filtering, paging, refresh, project choice, search and joining
 * waiting devices. Each test gets a fresh driver in setUp, which tearDown stops, so server state
 * one test sets, such as a downed list or a failed next request, never reaches another. The static
 * helpers read rows straight from the list's BaseRecyclerAdapter as lists of DynamicBean field and
 * value pairs. They force a measure and layout pass before touching a row's view, because a tap
 * needs a bound view holder.
 */
package com.soltenia.android.alarmclient;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.view.activity.DeviceDetailActivity;
import com.soltenia.android.alarmclient.view.activity.DeviceInActivity;
import com.soltenia.android.alarmclient.view.activity.LoginActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;
import com.soltenia.android.alarmclient.view.activity.SearchActivity;
import com.soltenia.android.common.BaseRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.host.AppDriver;

import static com.soltenia.android.alarmclient.Session.ENTERPRISE;
import static com.soltenia.android.alarmclient.Session.PERSONAL;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device tab: list, counts, tabs, paging, refresh, projects, search and joining devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = AppDriver.startWithClock();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** From the app's start: logs in and waits for the device tab's first page. */
    static MainActivity logIn(AppDriver app, String phone) {
        Session.logIn(app, phone, Session.PASSWORD);
        // Waiting for a non-empty first page, not only for MainActivity, keeps callers from
        // reading an empty list; the test fails if the 5000 budget passes first.
        assertTrue(app.runUntil(() -> app.current() instanceof MainActivity
                && !rows(app.current().findViewById(R.id.device_recycler)).isEmpty(), 5000));
        return (MainActivity) app.current();
    }

    @SuppressWarnings("unchecked")
    static ArrayList<ArrayList<DynamicBean>> rows(RecyclerView list) {
        // The unchecked cast holds only while the list's adapter is a BaseRecyclerAdapter whose
        // items are lists of DynamicBean; any other adapter throws ClassCastException here.
        return ((BaseRecyclerAdapter<ArrayList<DynamicBean>>) list.getAdapter()).getList();
    }

    /**
     * Returns the value of the first bean whose field equals name, or null when the row has none;
     * name must not be null, since equals is called on it.
     */
    static String field(ArrayList<DynamicBean> row, String name) {
        for (DynamicBean bean : row) {
            if (name.equals(bean.getField())) {
                return bean.getValue();
            }
        }
        return null;
    }

    static List<String> column(RecyclerView list, String name) {
        // Keeps one entry per row in adapter order, with null where a row lacks the field, so
        // comparing against nCopies really checks every row.
        List<String> values = new ArrayList<>();
        for (ArrayList<DynamicBean> row : rows(list)) {
            values.add(field(row, name));
        }
        return values;
    }

    /** The row's view after a layout pass, as a tap would find it. */
    static View row(RecyclerView list, int position) {
        // Scrolling first lets the layout pass below bind a holder for that position; an
        // off-screen row would have none, and reading itemView would then throw.
        list.scrollToPosition(position);
        // A list that was never laid out reports a width or height of 0, and EXACTLY specs of 0
        // would lay out nothing, so 320 by 480 stands in.
        int w = list.getWidth() > 0 ? list.getWidth() : 320;
        int h = list.getHeight() > 0 ? list.getHeight() : 480;
        list.measure(makeMeasureSpec(w, EXACTLY), makeMeasureSpec(h, EXACTLY));
        // Keeps the list's own left and top so that only its size is forced.
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + w, list.getTop() + h);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String footer(RecyclerView list) {
        // The footer is the adapter's last item, at getItemCount() - 1, and its foot_message text
        // tells whether more pages exist.
        return ((TextView) row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.foot_message))
                .getText().toString();
    }

    /** Scrolls to the end, which asks for the next page, and lets it arrive. */
    static void scrollToEnd(AppDriver app, RecyclerView list) {
        // A 100000-pixel scroll overshoots any page and reaches the end that asks for the next
        // one.
        list.scrollBy(0, 100000);
        // Returns once the load-more status is no longer 1, whether the page arrived or failed, so
        // callers check the rows or the toast themselves.
        await(app, () -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getLoadMoreStatus() != 1);
    }

    static void await(AppDriver app, BooleanSupplier condition) {
        // Fails the test outright, instead of returning false, when the condition is not met
        // within 3000.
        assertTrue(app.runUntil(condition, 3000));
    }

    private List<String> counts(Activity main) {
        List<String> counts = new ArrayList<>();
        // The order is all, online, outline, exception, unknown, so entry 0 is the total that
        // chooseProject waits on.
        for (int id : new int[]{R.id.device_tab_all_count, R.id.device_tab_online_count, R.id.device_tab_outline_count,
                R.id.device_tab_exception_count, R.id.device_tab_unknown_count}) {
            counts.add(((TextView) main.findViewById(id)).getText().toString());
        }
        return counts;
    }

    private void chooseProject(Activity main, int position, String title, String total) {
        main.findViewById(R.id.device_project).performClick();
        // Session.popup gives the popup's content view, and row forces a layout so the tap lands
        // on a bound holder.
        row(Session.popup(app).findViewById(R.id.popup_project_recycler), position).performClick();
        // Waiting on the total rather than the title makes sure the reload has finished before the
        // title is checked.
        await(app, () -> total.equals(counts(main).get(0)));
        assertEquals(title, ((TextView) main.findViewById(R.id.device_project)).getText().toString());
    }

    @Test
    public void deviceTabCountsFiltersPagesRefreshesAndLimitsToAProject() {
        MainActivity main = logIn(app, ENTERPRISE);
        RecyclerView list = main.findViewById(R.id.device_recycler);
        // The enterprise account has 24 devices in all, split 12, 6, 4 and 2, and its first page
        // shows 10 of them.
        assertEquals(Arrays.asList("24", "12", "6", "4", "2"), counts(main));
        assertEquals(10, rows(list).size());
        assertEquals("所属区域:浙江省杭州市滨江区长河街道",
                ((TextView) row(list, 0).findViewById(R.id.item_device_area)).getText().toString());
        assertEquals("详细地址:江南大道1000号", ((TextView) row(list, 0).findViewById(R.id.item_device_address)).getText().toString());
        assertEquals("全部项目", ((TextView) main.findViewById(R.id.device_project)).getText().toString());

        main.findViewById(R.id.device_tab_online_layout).performClick();
        // The earlier all-devices rows stay until the filtered page replaces them, so this waits
        // until all ten rows are online ones.
        await(app, () -> column(list, "online").equals(Collections.nCopies(10, "1")));
        assertTrue(main.findViewById(R.id.device_tab_online_tv).isSelected());
        // Twelve online devices make a full page of 10 plus a page of 2; the second scroll adds
        // nothing, so the footer shows the no-more text.
        scrollToEnd(app, list);
        assertEquals(Collections.nCopies(12, "1"), column(list, "online"));
        scrollToEnd(app, list);
        assertEquals(12, rows(list).size());
        assertEquals("没有更多了", footer(list));

        main.findViewById(R.id.device_refresh_iv).performClick();
        assertTrue(main.findViewById(R.id.device_tab_all_tv).isSelected());
        // Refresh returns to the all tab and asks for projects again, which makes this the second
        // project request; the rows again include offline ones marked 0.
        await(app, () -> app.server.requestCount("Api/Hpdevice/projectLAction") == 2
                && rows(list).size() == 10 && column(list, "online").contains("0"));

        // Position 2 is a project with 10 devices, split 4, 3, 2 and 1; position 0 brings back all
        // projects and the total of 24.
        chooseProject(main, 2, "科技园区项目", "10");
        assertEquals(Arrays.asList("10", "4", "3", "2", "1"), counts(main));
        chooseProject(main, 0, "全部项目", "24");
    }

    @Test
    public void aFailedPageIsAskedForAgainByTheNextScroll() {
        MainActivity main = logIn(app, ENTERPRISE);
        RecyclerView list = main.findViewById(R.id.device_recycler);
        // With the list down, the scroll's page fails with a toast and the ten loaded rows stay.
        app.server.devices().setListDown(true);
        scrollToEnd(app, list);
        assertEquals("系统繁忙，请稍后再试", app.lastToast());
        assertEquals(10, rows(list).size());
        app.server.devices().setListDown(false);
        // Moving off the end first means the next scroll reaches the end again; the retried page
        // then adds 10 rows, giving 20.
        list.scrollBy(0, -100);
        scrollToEnd(app, list);
        assertEquals(20, rows(list).size());
    }

    @Test
    public void theProjectSelectorSaysSoWhileNoProjectHasArrived() {
        // Failing the first project request leaves the selector with no projects, so tapping it
        // gives the no-project toast.
        app.server.failNext("Api/Hpdevice/projectLAction");
        Session.logIn(app, ENTERPRISE, Session.PASSWORD).findViewById(R.id.device_project).performClick();
        assertEquals("当前用户不存在项目", app.lastToast());
    }

    @Test
    public void searchFindsDevicesByKeywordPagesAndOpensOne() {
        MainActivity main = logIn(app, ENTERPRISE);
        main.findViewById(R.id.device_search).performClick();
        await(app, () -> app.current() instanceof SearchActivity);
        SearchActivity search = (SearchActivity) app.current();
        ((EditText) search.findViewById(R.id.search_content)).setText("烟感");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView list = search.findViewById(R.id.search_recycler);
        // Twelve devices match: a first page of 10, then 2 after the scroll.
        await(app, () -> rows(list).size() == 10);
        scrollToEnd(app, list);
        assertEquals(12, rows(list).size());
        for (String name : column(list, "deviceName")) {
            assertTrue(name, name.startsWith("烟感"));
        }
        // The id field holds a label, a colon, then the number, so split(":")[1] keeps the number
        // the detail screen must receive as device_id.
        String id = field(rows(list).get(11), "id").split(":")[1];
        // Row 11 is the last row of the second page, so this checks that rows added by paging open
        // their own device.
        row(list, 11).performClick();
        await(app, () -> app.current() instanceof DeviceDetailActivity);
        assertEquals(id, app.current().getIntent().getStringExtra("device_id"));
        assertEquals(field(rows(list).get(11), "typeId"), app.current().getIntent().getStringExtra("type_id"));
    }

    @Test
    public void installedDevicesWaitingForTheUserAreJoined() {
        MainActivity main = logIn(app, PERSONAL);
        RecyclerView devices = main.findViewById(R.id.device_recycler);
        // The personal account starts with 6 devices.
        assertEquals(6, rows(devices).size());
        main.findViewById(R.id.title_bar_right_tv).performClick();
        // The title bar's right button opens a popup, and its popup_album_photo entry leads to the
        // join screen.
        Session.popup(app).findViewById(R.id.popup_album_photo).performClick();
        await(app, () -> app.current() instanceof DeviceInActivity
                && app.current().<RecyclerView>findViewById(R.id.device_recycler).getAdapter().getItemCount() == 11);
        DeviceInActivity join = (DeviceInActivity) app.current();
        RecyclerView waiting = join.findViewById(R.id.device_recycler);
        // A page that fails to arrive is asked for again by the next scroll.
        app.server.failNext("Api/Hpdevice/overListLAction");
        scrollToEnd(app, waiting);
        assertEquals("网络连接异常", app.lastToast());
        // Goes all the way back up before the retry so the next scroll reaches the end again,
        // after which the adapter holds 13 items.
        waiting.scrollBy(0, -100000);
        scrollToEnd(app, waiting);
        assertEquals(13, waiting.getAdapter().getItemCount());
        // Rows 0 and 11 get ticked, and row 1 is ticked and then unticked, so two devices stay
        // selected; that is why the main list grows from 6 to 8.
        row(waiting, 0).performClick();
        row(waiting, 11).performClick();
        row(waiting, 1).performClick();
        row(waiting, 1).performClick();
        assertTrue(((CheckBox) row(waiting, 11).findViewById(R.id.item_device_in_selected_iv)).isChecked());
        join.findViewById(R.id.save_btn).performClick();
        await(app, () -> app.current() == main && rows(devices).size() == 8);
        assertEquals("添加设备成功", app.lastToast());
        assertEquals("8", ((TextView) main.findViewById(R.id.device_tab_all_count)).getText().toString());
        // The two joined devices' ids show up among the main list's ids.
        assertTrue(column(devices, "id").containsAll(Arrays.asList("编号:2031", "编号:2042")));
    }
}
