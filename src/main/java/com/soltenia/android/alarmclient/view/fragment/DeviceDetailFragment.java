/*
 * Shows a device's detail entries and lets the user edit the phone number or install address, edit
 * the device, or remove it. initView reads the device id and the self-install flag from the
 * arguments and the user id, token and user type from preferences. It hides the edit links in one
 * case, registers on the event bus and requests the device. showViewDevice drops entries marked
 * hidden and hands the rest to the adapter. An UpdateDeviceUserEvent reloads the device.
 * Confirming the alert popup asks the presenter to remove the device, and on success a
 * RemoveDeviceEvent carrying the device id is posted. The registration made in initView is undone
 * in onDestroyView.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.DeviceDetailAdapter;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.event.RemoveDeviceEvent;
import com.soltenia.android.alarmclient.event.UpdateDeviceUserEvent;
import com.soltenia.android.alarmclient.model.DeviceDetailModel;
import com.soltenia.android.alarmclient.presenter.DeviceDetailPresenter;
import com.soltenia.android.alarmclient.view.IDeviceDetailView;
import com.soltenia.android.alarmclient.view.activity.AddDeviceActivity;
import com.soltenia.android.alarmclient.view.activity.InstallAddressActivity;
import com.soltenia.android.alarmclient.view.activity.UserActivity;
import com.soltenia.android.alarmclient.view.popupWindow.AlertPopupWindow;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseFragment;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.ioclibrary.EventBus;
import com.soltenia.android.ioclibrary.annotations.Subscribe;
import com.soltenia.android.ioclibrary.enums.ThreadMode;

import java.util.ArrayList;

public class DeviceDetailFragment extends
        BaseFragment<IDeviceDetailView, DeviceDetailModel, DeviceDetailPresenter>
        implements IDeviceDetailView, BaseRecyclerAdapter.OnClickItemListener, BasePopupWindow.OnClickBtnListener{

    @BindView(R.id.device_detail_recycler)
    RecyclerView detailRecycler;

    @BindView(R.id.device_detail_bottom_layout)
    LinearLayout bottomLayout;

    @BindView(R.id.device_detail_update_phone) TextView updatePhoneTv;
    @BindView(R.id.device_detail_update_address) TextView updateAddressTv;
    @BindView(R.id.device_detail_update_phone_line) View phoneLineView;
    @BindView(R.id.device_detail_update_address_line) View addressLineView;

    private LinearLayoutManager layoutManager;

    private DeviceDetailAdapter detailAdapter;

    private String deviceId;

    private SharePreferencesHelper sph;
    private String userId, token;
    private int userType;

    /**
     * isSelfInstall is passed as a String and later compared only with "0".
     */
    public static DeviceDetailFragment newInstance(String deviceId, String isSelfInstall){
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("isSelfInstall", isSelfInstall);

        DeviceDetailFragment fragment = new DeviceDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_device_detail;
    }

    @Override
    public DeviceDetailPresenter initPresenter() {
        return new DeviceDetailPresenter(IDeviceDetailView.class ,this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        deviceId = bundle.getString("device_id");
        String isSelfInstall=bundle.getString("isSelfInstall");

        sph = SharePreferencesHelper.getInstance(mContext);
        userId = sph.getUserId();
        token = sph.getToken();
        userType = sph.getUserType();
        // The edit links are hidden only when the stored user type is not 0 and isSelfInstall is
        // exactly "0". A null or any other value keeps them visible.
        if(sph.getUserType() != 0 && "0".equals(isSelfInstall)){
            hideView(updatePhoneTv);
            hideView(phoneLineView);
            hideView(updateAddressTv);
            hideView(addressLineView);
        }

        // Registration comes after token and deviceId are set, so onEvent always has them. It is
        // matched by unRegister in onDestroyView.
        EventBus.getDefault().register(this);

        layoutManager = new LinearLayoutManager(mContext);
        detailRecycler.setLayoutManager(layoutManager);

        ArrayList<DynamicBean> deviceBeans = new ArrayList<>();
        detailAdapter = new DeviceDetailAdapter(mContext, deviceBeans);
        detailAdapter.setOnClickItemListener(this);
        detailRecycler.setAdapter(detailAdapter);

        // The list stays empty until showViewDevice runs. On failure only a toast appears.
        mPresenter.getDevice(token, deviceId);
    }

    @OnClick({R.id.device_detail_update_phone, R.id.device_detail_update_address,
            R.id.device_detail_remove})
    public void onClickBk(View view){

        switch (view.getId()){
            case R.id.device_detail_update_phone://修改手机号

                startActivity(new Intent(mContext, UserActivity.class)
                        .putExtra("device_id", deviceId));
                break;

            case R.id.device_detail_update_address://安装地址

                startActivity(new Intent(mContext, InstallAddressActivity.class)
                        .putExtra("device_id", deviceId));
                break;

            case R.id.device_detail_remove:
                showPopupAlert("您确定要移除当前设备么?");
                break;
        }
    }
    private AlertPopupWindow popupAlert;
    /**
     * The alert popup is created once with this fragment as its listener. Its message is replaced
     * on each show.
     */
    private void showPopupAlert(String msg){
        if(popupAlert == null){
            popupAlert = new AlertPopupWindow(mContext);
            popupAlert.setOnClickBtnListener(this);
        }
        popupAlert.setMessage(msg);
        popupAlert.showPopupWindow();
    }

    @Subscribe(thread = ThreadMode.MAIN)
    public void onEvent(UpdateDeviceUserEvent event){
        mPresenter.getDevice(token, deviceId);
    }

    @Override
    public void showViewDevice(ArrayList<DynamicBean> data) {

        // Hidden entries are collected first and removed afterwards, because removing while
        // iterating the same list would throw ConcurrentModificationException. For isShow values
        // "1", "0" and null, only the "0" entry is dropped, since "0".equals(null) is false. The
        // list passed in is modified.
        ArrayList<DynamicBean> removeList = new ArrayList<>();
        for(DynamicBean bean: data){
            if("0".equals(bean.getIsShow())){
                removeList.add(bean);
            }
        }

        for(DynamicBean bean: removeList){
            data.remove(bean);
        }

        // The filtered list is passed with refresh set to true.
        detailAdapter.addAll(data, true);
    }

    @Override
    public void showViewRemoveDevice(String msg) {

        showToast(msg);

        // The device id is carried in the event for other subscribers. This fragment subscribes
        // only to UpdateDeviceUserEvent, so it does not receive this one itself.
        RemoveDeviceEvent event = new RemoveDeviceEvent();
        event.setDeviceId(deviceId);
        EventBus.getDefault().post(event);
    }

    @Override
    public void failedView(String msg, int msgId, boolean showFailedView) {
        // Only a toast is shown. msgId and showFailedView are ignored.
        showToast(msg);
    }

    @Override
    public void onClickItem(BaseRecyclerAdapter adapter, View view, int position, int flag) {
        if(adapter instanceof DeviceDetailAdapter){
            switch (view.getId()){
                case R.id.item_device_detail_btn:

                    startActivity(new Intent(mContext, AddDeviceActivity.class)
                            .putExtra("device_id", deviceId));
                    break;
            }
        }
    }

    @Override
    public void onClickBtn(BasePopupWindow basePopupWindow, View view) {
        // Only the confirm button triggers removal, sending the cached user id and user type with
        // the device id. Other buttons do nothing here.
        if(basePopupWindow instanceof AlertPopupWindow){
            switch (view.getId()){
                case R.id.popup_alert_sure:
                    mPresenter.removeDevice(token, userId, deviceId, userType);
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unRegister(this);
    }
}
