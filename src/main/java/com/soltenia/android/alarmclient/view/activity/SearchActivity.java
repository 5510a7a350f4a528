/*
 * A search screen that lists either alerts or devices matching a typed keyword; the start_type
 * extra picks the mode once, at creation. The presenter fetches pages and calls back
 * showViewAlert, showViewDevices or failedView. page, keyword and isLoading are shared by the
 * search button, the scroll listener and those callbacks, so a search reloads page 1 and scrolling
 * to the last item appends the next page. EventBus alert events reload the list or mark one row as
 * reviewed. Item clicks gather fields from the row and open a detail screen. Registration in
 * initView is undone in onDestroy.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.AlertAdapter;
import com.soltenia.android.alarmclient.adapter.DeviceAdapter;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.event.AlertEvent;
import com.soltenia.android.alarmclient.model.SearchModel;
import com.soltenia.android.alarmclient.presenter.SearchPresenter;
import com.soltenia.android.alarmclient.view.ISearchView;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.MLog;
import com.soltenia.android.common.utils.PhoneUtil;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.ioclibrary.EventBus;
import com.soltenia.android.ioclibrary.annotations.Subscribe;
import com.soltenia.android.ioclibrary.enums.ThreadMode;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends BaseActivity<ISearchView, SearchModel, SearchPresenter> implements ISearchView,
        BaseRecyclerAdapter.OnClickItemListener {
    @BindView(R.id.search_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.search_content)
    EditText contentEt;
    /**
     * Only the adapter for the current startType is created, so the other one stays null for the
     * whole life of the screen.
     */
    private AlertAdapter alertAdapter;
    private DeviceAdapter deviceAdapter;
    private LinearLayoutManager layoutManager;
    private SharePreferencesHelper sph;
    /**
     * keyword is null until the search button is first pressed, so scroll loads or add events
     * before that send a null keyword.
     */
    private String token, userId, keyword;
    /**
     * 1-based index of the last requested page. It goes up before each scroll load and back down
     * in failedView when that load fails.
     */
    private int page;
    /**
     * Set while a scroll or event load is in flight; every callback clears it, so the next scroll
     * can load again.
     */
    private boolean isLoading;
    private int startType;
    private int userType;
    /**
     * Created only in device mode and reused across requests, so keys set by a search stay in
     * place for later scroll loads, which change only page.
     */
    private HashMap<String, Object> params;
    private String status, state;
    private String projectIdsJson;

    @Override
    public int layoutId() {
        return R.layout.activity_search;
    }

    @Override
    public SearchPresenter initPresenter() {
        return new SearchPresenter(ISearchView.class, this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The default is 0. If it matches neither constant, no adapter is attached and the list
        // stays empty.
        startType = intent.getIntExtra("start_type",0);
        layoutManager = new LinearLayoutManager(mContext);
        mRecycler.setLayoutManager(layoutManager);
        // Each inner list is one row, made of field/value beans that the click and event handlers
        // search by field name.
        ArrayList<ArrayList<DynamicBean>> list = new ArrayList<>();
        if (Constants.START_ACTIVITY_SEARCH_ALERT == startType){
            status = intent.getStringExtra("status");
            state = intent.getStringExtra("state");
            // Missing or empty extras fall back to these default filters.
            if (TextUtils.isEmpty(status)) status = "alarm";     //报警
            if (TextUtils.isEmpty(state)) state = "untreated";   //待处理
            alertAdapter = new AlertAdapter(mContext,list);
            alertAdapter.setFootCount(1);
            alertAdapter.setOnClickItemListener(this);
            // Status 3 is also what showViewDevices and failedView set when the list is empty.
            alertAdapter.setLoadMoreStatus(3);
            mRecycler.setAdapter(alertAdapter);
        }else if (Constants.START_ACTIVITY_SEARCH_DEVICE == startType){
            projectIdsJson = intent.getStringExtra("project_ids_json");
            params = new HashMap<>();
            deviceAdapter = new DeviceAdapter(mContext,list);
            deviceAdapter.setFootCount(1);
            deviceAdapter.setOnClickItemListener(this);
            deviceAdapter.setLoadMoreStatus(3);
            mRecycler.setAdapter(deviceAdapter);
        }
        // Session values are read once here and reused for every request this screen makes.
        sph = SharePreferencesHelper.getInstance(mContext);
        token = sph.getToken();
        userId = sph.getUserId();
        userType = sph.getUserType();
        page = 1;
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can start a load. Upward or idle scrolls change nothing.
                if (dy > 0) {              //向下滚动
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    int totalCount = layoutManager.getItemCount();
                    int visibleCount = layoutManager.getChildCount();
                    if (Constants.START_ACTIVITY_SEARCH_ALERT == startType){
                        // The status is set to 1 on every downward scroll, even when no load
                        // starts.
                        alertAdapter.setLoadMoreStatus(1);
                        // Loads when the last item is visible. For example, firstItem 5 plus
                        // visibleCount 6 against totalCount 11 gives 11 >= 11, so page 2 becomes
                        // page 3.
                        if (!isLoading && (firstItem + visibleCount >= totalCount)) {
                            isLoading = true;
                            // Incremented before the request; failedView undoes it if this paging
                            // request fails.
                            page++;
                            mPresenter.getAlertList(token, userId,status,state,page,keyword,userType, false);
                        }
                    }else if (Constants.START_ACTIVITY_SEARCH_DEVICE == startType){
                        deviceAdapter.setLoadMoreStatus(1);
                        if (!isLoading && (firstItem + visibleCount >= totalCount)) {
                            isLoading = true;
                            page++;
                            // Only page changes here. Token, project, keyword and the other keys
                            // come from the last search.
                            params.put("page",page);
                            mPresenter.getDeviceList(params,false);
                        }
                    }
                }
            }
        });
        // Paired with unRegister in onDestroy so that no events reach a destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * 点击事件
     * @param view
     */
    @OnClick({R.id.search_finish_iv, R.id.search_btn,
            R.id.search_delete_words})
    public void onClickBk(View view) {
        switch (view.getId()) {
            case R.id.search_delete_words:  //清空搜索关键字
                // Only empties the field. The current results and keyword stay until the next
                // search.
                contentEt.setText("");
                break;
            case R.id.search_finish_iv:     //返回
                PhoneUtil.hideKeyboard(mContext);
                onBackPressed();
                break;
            case R.id.search_btn:           //点击搜索
                PhoneUtil.hideKeyboard(mContext);
                // A new search always restarts at page 1 and passes true, so the results replace
                // the list instead of being appended.
                page = 1;
                // The keyword is trimmed. An empty keyword is still sent as a search.
                keyword = contentEt.getText().toString().trim();
                if (Constants.START_ACTIVITY_SEARCH_ALERT == startType){        //从报警进来
                    mPresenter.getAlertList(token, userId, status, state,page, keyword,userType, true);
                }else if (Constants.START_ACTIVITY_SEARCH_DEVICE == startType){ //从设备进来
                    // Every search rewrites all these keys, overwriting the values from the
                    // previous search.
                    params.put("token", token);
                    params.put("projectId", projectIdsJson);
                    params.put("userId",userId);
                    params.put("isClientUser", userType);
                    params.put("status", 100);
                    params.put("page",page);
                    params.put("keyword",keyword);
                    // log the request without the token
                    HashMap<String, Object> logParams = new HashMap<>(params);
                    logParams.remove("token");
                    MLog.mLog("params = " + logParams);
                    mPresenter.getDeviceList(params,true);
                }
                break;
        }

    }

    @Subscribe(thread = ThreadMode.MAIN)
    public void onEvent(AlertEvent event) {
        // In device mode alertAdapter is null, so alert events are ignored before they reach it.
        if (Constants.START_ACTIVITY_SEARCH_ALERT != startType) return;
        switch (event.getEventType()) {
            case Constants.EVENT_TYPE_ALERT_ADD:
                // Type 0 reloads page 1 with the screen's keyword, keeping the current search.
                // isLoading blocks scroll loads until the result arrives.
                isLoading = true;
                page = 1;
                mPresenter.getAlertList(token, userId,status,state, page, keyword,userType, true);
                break;
            // Type 1 finds the row whose alarmId field equals the event's id, rewrites that row's
            // toReviewReason field and redraws only that row; with no such row nothing changes.
            case Constants.EVENT_TYPE_ALERT_REVIEW:
                int rowIndex = -1;
                String alarmId = event.getAlarmId();
                ArrayList<ArrayList<DynamicBean>> lists = alertAdapter.getList();
                int size = lists.size();
                // The outer loop keeps scanning after a match, so if several rows carry the same
                // alarmId, the last such row is updated.
                for (int i = 0; i < size; i++) {
                    ArrayList<DynamicBean> reviewList = lists.get(i);
                    for (DynamicBean bean : reviewList) {
                        if (bean.getField().equals("alarmId") && bean.getValue().equals(alarmId)) {
                            rowIndex = i;
                            break;
                        }
                    }
                }
                if (rowIndex < 0) break;
                // Only the first toReviewReason bean in the row is rewritten, and only that row
                // position is redrawn.
                for (DynamicBean bean : alertAdapter.getList().get(rowIndex)) {
                    if (bean.getField().equals("toReviewReason")) {
                        bean.setValue("已复核");
                        alertAdapter.notifyItemChanged(rowIndex);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void showViewAlert(ArrayList<ArrayList<DynamicBean>> alertList, boolean isRefresh) {
        // Clearing isLoading lets the next downward scroll request another page.
        isLoading = false;
        alertAdapter.setLoadMoreStatus(0);
        // isRefresh is the request's own flag: true for searches and add events, false for scroll
        // loads.
        alertAdapter.addAll(alertList, isRefresh);
    }

    @Override
    public void showViewDevices(ListBean<ArrayList<DynamicBean>> data, boolean isRefresh) {
        isLoading = false;
        // Unlike the alert view, the status is chosen after adding: 0 if any rows exist, 3 if the
        // list is still empty.
        deviceAdapter.addAll(data.getTasks(),isRefresh);
        if (deviceAdapter.getList().size() > 0) deviceAdapter.setLoadMoreStatus(0);
        else deviceAdapter.setLoadMoreStatus(3);
    }

    @Override
    public void failedView(String errorMsg, int errtype, boolean isRefresh) {
        // An empty message shows no toast, but the list state is still updated below.
        if (!TextUtils.isEmpty(errorMsg))showToast(errorMsg);
        isLoading = false;
        if (Constants.START_ACTIVITY_SEARCH_ALERT == startType){
            // A failed paging load undoes page++, so the next scroll retries the same page (page 3
            // fails, falls back to 2, the next scroll asks for 3 again). A failed refresh empties
            // the list instead.
            if (!isRefresh) {
                page--;
            } else {
                alertAdapter.getList().clear();
                alertAdapter.notifyDataSetChanged();
            }
            // A network error gives status 2 whatever the list holds. Other errors give 0 with
            // rows and 3 without.
            if (Constants.HTTP_NET_ERROR == errtype) {
                alertAdapter.setLoadMoreStatus(2);
            } else if (alertAdapter.getList().size() >0) {
                alertAdapter.setLoadMoreStatus(0);
            } else {
                alertAdapter.setLoadMoreStatus(3);
            }
            // Redraws the last adapter position so that the new load status appears there.
            alertAdapter.notifyItemChanged(alertAdapter.getItemCount() - 1);

        }else  if (Constants.START_ACTIVITY_SEARCH_DEVICE == startType){
            if (!isRefresh) {
                page--;
            } else {
                deviceAdapter.getList().clear();
                deviceAdapter.notifyDataSetChanged();
            }
            if (Constants.HTTP_NET_ERROR == errtype) {
                deviceAdapter.setLoadMoreStatus(2);
            } else if (deviceAdapter.getList().size() > 0){
                deviceAdapter.setLoadMoreStatus(0);
            }else {
                deviceAdapter.setLoadMoreStatus(3);
            }
            deviceAdapter.notifyItemChanged(deviceAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onClickItem(BaseRecyclerAdapter adapter, View itemView, int position, int type) {
        // Dispatch is by adapter type first, then by the id of the clicked view.
        if (adapter instanceof AlertAdapter) { //报警
            switch (itemView.getId()) {
                case R.id.item_alert_layout:
                    // Fields missing from the row keep these empty or zero defaults and are still
                    // passed on.
                    String alarmId = "", deviceId = "",address = "",alarmTypeText = "";
                    double latitude = 0,longitude = 0;
                    ArrayList<DynamicBean> list = alertAdapter.getList().get(position);
                    // The scan stops once six matches are counted, one for each wanted field.
                    int count = 0;
                    for (DynamicBean bean : list) {
                        String field = bean.getField();
                        if ("alarmId".equals(field)) {
                            alarmId = bean.getValue();
                            count++;
                        }
                        if ("id".equals(field)) {
                            deviceId = bean.getValue();
                            count++;
                        }
                        if ("address".equals(field)) {
                            // The value is split on ":" and the second part is passed, e.g.
                            // "label:abc" gives "abc". A value with nothing after a colon is
                            // not passed.
                            String[] split = bean.getValue().split(":");
                            if (split.length >= 2) address = split[1];
                            count++;
                        }
                        if ("latitude".equals(field)){
                            String value = bean.getValue();
                            // An empty value leaves 0. A non-numeric value makes parseDouble throw
                            // NumberFormatException.
                            if (!TextUtils.isEmpty(value)) latitude = Double.parseDouble(value);
                            count ++;
                        }
                        if ("longitude".equals(field)){
                            String value = bean.getValue();
                            if (!TextUtils.isEmpty(value)) longitude = Double.parseDouble(value);
                            count ++;
                        }
                        if ("alarmTypeText".equals(field)){
                            alarmTypeText = bean.getValue();
                            count ++;
                        }
                        if (count >= 6) break;
                    }
                    // Unlike the device branch, id and alarmId are passed whole here and not split
                    // on ":". lat and lng go as double extras.
                    startActivity(new Intent(mContext, AlertDetailActivity.class)
                            .putExtra("position",position)
                            .putExtra("device_id", deviceId)
                            .putExtra("address", address)
                            .putExtra("alarmTypeText",alarmTypeText)
                            .putExtra("lat",latitude)
                            .putExtra("lng",longitude)
                            .putExtra("alarm_id", alarmId));
                    break;
            }
        } else if (adapter instanceof DeviceAdapter) { //设备
            // The row is read by position before the view id is checked.
            ArrayList<DynamicBean> row = deviceAdapter.getList().get(position);
            switch (itemView.getId()) {
                case R.id.item_device_layout:
                    String deviceId = "";
                    String addressInfo = "";
                    String address = "";
                    String attachment = "";
                    String isSelfInstall = "";
                    String typeId = "";
                    // These are floats, so DeviceDetailActivity receives lng and lat as float
                    // extras, not doubles as in the alert branch.
                    float longitude = 0;
                    float latitude = 0;
                    for (DynamicBean bean : row) {
                        String field = bean.getField();
                        if ("id".equals(field)) {
                            // Takes the second part after splitting on ":". For example, "no:12"
                            // gives "12" and "a:b:c" gives "b". With no colon the id stays empty.
                            String[] split = bean.getValue().split(":");
                            if (split.length >= 2) deviceId = split[1];
                        }
                        if ("addressInfo".equals(field)) {
                            String[] split = bean.getValue().split(":");
                            if (split.length >= 2) addressInfo = split[1];
                        }
                        if ("address".equals(field)) {
                            String[] split = bean.getValue().split(":");
                            if (split.length >= 2) address = split[1];
                        }
                        if ("longitude".equals(field)){
                            String value = bean.getValue();
                            if (!TextUtils.isEmpty(value)) longitude = Float.parseFloat(value);
                        }
                        if ("latitude".equals(field)){
                            String value = bean.getValue();
                            if (!TextUtils.isEmpty(value)) latitude = Float.parseFloat(value);
                        }
                        if ("attachment".equals(field)) {
                            attachment = bean.getValue();
                        }
                        if ("isSelfInstall".equals(field)){
                            isSelfInstall = bean.getValue();
                        }
                        if ("typeId".equals(field)) {
                            typeId = bean.getValue();
                        }
                    }
                    // With no usable device id the click does nothing.
                    if (TextUtils.isEmpty(deviceId)) return;
                    Intent intent = new Intent(mContext, DeviceDetailActivity.class).putExtra("device_id", deviceId)
                            .putExtra("address_info",addressInfo)
                            .putExtra("address",address)
                            .putExtra("isSelfInstall",isSelfInstall)
                            .putExtra("type_id", typeId)
                            .putExtra("lng",longitude)
                            .putExtra("lat",latitude);
                    // img_json is added only when the row has a non-empty attachment.
                    if (!TextUtils.isEmpty(attachment)){
                        intent.putExtra("img_json",attachment);
                    }
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class tears down, matching the register call in initView.
        EventBus.getDefault().unRegister(this);
        super.onDestroy();
    }
}
