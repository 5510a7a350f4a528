/*
 * Lists devices that can be added to a project and saves the user's picks. initView reads the
 * project id plus the stored user id, token and phone number. It sets up the list with a foot
 * count of one, requests page 1 as a refresh and requests further pages as the user scrolls down.
 * Tapping a row toggles its selection and keeps the ids list in step. The save button sends those
 * ids through the presenter; on success the screen posts a DeviceEvent and closes. Presenter
 * results return through showViewDeviceList, showViewAddDevices and failedView.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.DeviceInAdapter;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.event.DeviceEvent;
import com.soltenia.android.alarmclient.model.DeviceInModel;
import com.soltenia.android.alarmclient.presenter.DeviceInPresenter;
import com.soltenia.android.alarmclient.view.IDeviceInView;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.MLog;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.ioclibrary.EventBus;
import com.soltenia.android.zxinglibrary.utils.Constants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Package: com.soltenia.android.alarmclient.view.activity
 * @Description: 添加设备
 * @Inputs: { project_id:'项目id' }
 */
public class DeviceInActivity extends BaseActivity<IDeviceInView, DeviceInModel, DeviceInPresenter> implements IDeviceInView, BaseRecyclerAdapter.OnClickItemListener {

    @BindView(R.id.title_bar_title)
    TextView titleTv;

    @BindView(R.id.device_recycler)
    RecyclerView deviceRecycler;

    private String projectId;

    private LinearLayoutManager layoutManager;
    private DeviceInAdapter adapter;
    /**
     * The number of the last requested page. It starts at 1, goes up before each load-more request
     * and goes back down when that request fails.
     */
    private int page;
    /**
     * True while a load-more request is pending, so further scrolling sends no second request.
     * Both the success and the failure callback clear it.
     */
    private boolean isLoading;
    private SharePreferencesHelper sph;
    private String token;
    private String phoneNumber;
    private String userId;
    /**
     * Ids of the currently selected devices, in selection order; sent as a JSON array on save.
     */
    private ArrayList<String> ids;

    @Override
    public int layoutId() {
        return R.layout.activity_device_in;
    }

    @Override
    public DeviceInPresenter initPresenter() {
        return new DeviceInPresenter(IDeviceInView.class, this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("添加设备");
        layoutManager = new LinearLayoutManager(mContext);
        deviceRecycler.setLayoutManager(layoutManager);
        projectId = getIntent().getStringExtra("project_id");
        sph = SharePreferencesHelper.getInstance(mContext);
        userId = sph.getUserId();
        token = sph.getToken();
        phoneNumber = sph.getPhoneNumber();
        page = 1;
        ArrayList<DeviceBean> list = new ArrayList<>();

        adapter = new DeviceInAdapter(mContext, list);
        adapter.setFootCount(1);
        adapter.setOnClickItemListener(this);
        deviceRecycler.setAdapter(adapter);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) deviceRecycler.getItemAnimator();
        // With change animations off, notifyItemChanged on a toggled row redraws it without the
        // change animation.
        itemAnimator.setSupportsChangeAnimations(false);

        mPresenter.getDeviceInList(token, phoneNumber, page, true);


        deviceRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolling can trigger a load. The next page is requested once the
                // visible rows reach the end. For example, firstPos 8 plus 5 visible rows against
                // 13 items gives 13 >= 13, which requests page 2 if page was 1.
                if (dy > 0) {

                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    int total = layoutManager.getItemCount();
                    int screen = layoutManager.getChildCount();

                    adapter.setLoadMoreStatus(1);

                    if (!isLoading && firstPos + screen >= total) {

                        isLoading = true;

                        page++;
                        mPresenter.getDeviceInList(token, phoneNumber, page, false);


                    }

                }


            }
        });

        ids = new ArrayList<>();


    }

    @OnClick({R.id.title_bar_left_ib, R.id.save_btn})
    public void onClickBk(View view) {

        switch (view.getId()) {

            case R.id.title_bar_left_ib:

                onBackPressed();

                break;

            case R.id.save_btn:

                if (ids.size() <= 0) {
                    return;
                }

                Gson gson = new Gson();

                HashMap<String, Object> params = new HashMap<>();

                params.put("token", token);
                params.put("userId", userId);
                params.put("isClientUser", 1);
                // Gson turns the id list into one JSON array string, so picks a and b are sent as
                // ["a","b"].
                params.put("ids", gson.toJson(ids));
                params.put("projectId", projectId);
                params.put("state", 2);

                MLog.mLog(params.toString());

                mPresenter.addDevices(params);


                break;

        }
    }


    @Override
    public void showViewDeviceList(ArrayList<DeviceBean> list, boolean isRefresh) {

        // Clearing isLoading reopens load-more. isRefresh is passed on so addAll can tell a first
        // page from a further one.
        isLoading = false;
        adapter.setLoadMoreStatus(0);
        adapter.addAll(list, isRefresh);

    }

    @Override
    public void showViewAddDevices(String content) {

        showToast(content);
        EventBus.getDefault().post(new DeviceEvent());
        finish();

    }

    @Override
    public void failedView(String err, int code, boolean isRefresh) {
        isLoading = false;

        if (!TextUtils.isEmpty(err)) {
            showToast(err);
        }

        // A failed load-more rolls page back, so the next downward scroll asks for the same page
        // again. A failed refresh empties the list instead.
        if (!isRefresh) {
            page--;
        } else {
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
        }

        // A network error sets load-more status 2 and any other failure sets 0. The last adapter
        // position is then redrawn.
        if (Constants.HTTP_NET_ERROR == code) {
            adapter.setLoadMoreStatus(2);
        } else {
            adapter.setLoadMoreStatus(0);
        }
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }

    @Override
    public void onClickItem(BaseRecyclerAdapter baseRecyclerAdapter, View view, int position, int type) {
        if (baseRecyclerAdapter instanceof DeviceInAdapter) {
            if (view.getId() == R.id.item_device_in_layout) {

                DeviceBean bean = (DeviceBean) adapter.getList().get(position);

                String id = bean.getId();

                boolean isSelected = bean.isSelected();

                // Each tap flips the row's flag and adds or removes its id, so ids matches the
                // selected rows. remove drops one matching entry.
                bean.setSelected(!isSelected);
                adapter.notifyItemChanged(position);


                if (bean.isSelected()) {
                    ids.add(id);
                } else {
                    ids.remove(id);
                }

            }
        }
    }
}
