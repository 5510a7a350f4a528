/*
 * Shows the attribute list of either a device or an alert, chosen by the fragment type in its
 * arguments, and lets the user send commands to the device. initView reads the arguments, attaches
 * an empty adapter and asks the presenter for the attributes, which come back through
 * showViewAttris or failedView. A real-time refresh sends the "实时" command and shows a loading
 * popup. showViewCmdResult then either acknowledges a non-null result or starts a timer that
 * resends the command until 10 s have passed since the tap. The timer, sendCmdTime and the loading
 * popup are shared between the main thread and the timer's thread.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.DeviceAttrAdapter;
import com.soltenia.android.alarmclient.entity.CmdResultBean;
import com.soltenia.android.alarmclient.entity.DeviceAttrBean;
import com.soltenia.android.alarmclient.model.DeviceAttrModel;
import com.soltenia.android.alarmclient.presenter.DeviceAttrPresenter;
import com.soltenia.android.alarmclient.view.IDeviceAttrView;
import com.soltenia.android.alarmclient.view.popupWindow.LoadPopupWindow;
import com.soltenia.android.alarmclient.view.popupWindow.RemotePopupWindow;
import com.soltenia.android.alarmclient.view.widget.RecycleViewDivider;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseFragment;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceAttrFragment extends BaseFragment<IDeviceAttrView, DeviceAttrModel, DeviceAttrPresenter>
        implements IDeviceAttrView, BasePopupWindow.OnClickBtnListener{

    @BindView(R.id.attr_recycler) RecyclerView attrRecycler;

    @BindView(R.id.device_attr_refresh_layout) LinearLayout refreshLayout;

    private LinearLayoutManager layoutManager;

    private DeviceAttrAdapter attrAdapter;

    /**
     * The four argument keys must match the ones initView reads back. fragmentType selects between
     * device and alert attributes, and only one of deviceId or alarmId is used for loading.
     */
    public static DeviceAttrFragment newInstance(int fragmentType, String deviceId, String alarmId, String typeId){
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", fragmentType);
        bundle.putString("device_id", deviceId);
        bundle.putString("alarm_id", alarmId);
        bundle.putString("type_id", typeId);

        DeviceAttrFragment deviceAttrFragment = new DeviceAttrFragment();
        deviceAttrFragment.setArguments(bundle);
        return deviceAttrFragment;
    }

    /**
     * These values are filled from the arguments in initView and hold their defaults until then.
     */
    private int fragmentType;
    private String deviceId;
    private String alarmId;
    private String typeId;

    private SharePreferencesHelper sph;
    private String token;

    @Override
    public int layoutId() {
        return R.layout.fragment_device_attr;
    }

    @Override
    public DeviceAttrPresenter initPresenter() {
        return new DeviceAttrPresenter(IDeviceAttrView.class, this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(mContext);
        attrRecycler.setLayoutManager(layoutManager);
        attrRecycler.addItemDecoration(new RecycleViewDivider(mContext, 0));

        // The adapter starts empty and is filled only when the presenter calls showViewAttris.
        ArrayList<DeviceAttrBean> attrBeans = new ArrayList<>();
        attrAdapter = new DeviceAttrAdapter(mContext, attrBeans);
        attrRecycler.setAdapter(attrAdapter);

        Bundle bundle = getArguments();
        fragmentType = bundle.getInt("fragment_type");
        deviceId = bundle.getString("device_id");
        alarmId = bundle.getString("alarm_id");
        typeId = bundle.getString("type_id");
        // The refresh controls are shown only for the device-attribute type when typeId is exactly
        // "3" or "4". In every other case the layout's own visibility stays as it is, and a null
        // typeId matches neither.
        if(Constants.FRAGMENT_TYPE_ATTRIBUTE_DEVICE == fragmentType && ("3".equals(typeId) || "4".equals(typeId))){
            showView(refreshLayout);
        }

        sph = SharePreferencesHelper.getInstance(mContext);
        // The token is read once here and reused for every later request and command, including
        // the timer's resends.
        token = sph.getToken();

        // 4: device attributes, 5: alert attributes
        if(Constants.FRAGMENT_TYPE_ATTRIBUTE_DEVICE == fragmentType){
            // A fragment type that matches neither constant loads nothing, and the list stays
            // empty.
            mPresenter.getAttribute(token, deviceId, true);
        } else if(Constants.FRAGMENT_TYPE_ATTRIBUTE_ALERT == fragmentType){
            mPresenter.getAlertAttr(token, alarmId, true);
        }
    }

    @OnClick({R.id.device_attr_send_cmd, R.id.device_attr_refresh_remote})
    public void onClickBk(View view){

        switch (view.getId()){
            case R.id.device_attr_send_cmd://实时刷新
                // The time is stored before sending, so the timer's 10 s window counts from the
                // tap. A second tap while a timer runs resets the window.
                sendCmdTime = System.currentTimeMillis();
                mPresenter.sendCmd(token, deviceId, "实时");
                showPopupLoad("正在为你发送指令....");
                break;

            case R.id.device_attr_refresh_remote://远程指令
                showPopupRemote();
                break;
        }
    }

    private RemotePopupWindow popupRemote;
    private void showPopupRemote(){
        // Each popup is created lazily once and reused. The listener is attached only at creation.
        if(popupRemote == null){
            popupRemote = new RemotePopupWindow(mContext);
            popupRemote.setOnClickBtnListener(this);
        }
        popupRemote.showPopupWindow();
    }

    private LoadPopupWindow popupLoad;
    private void showPopupLoad(String msg){
        if(popupLoad == null){
            popupLoad = new LoadPopupWindow(mContext);
        }
        // The message is set on every call, so the single reused popup can show different texts.
        popupLoad.setMessage(msg);
        popupLoad.showPopupWindow();
    }
    /**
     * Does nothing if the loading popup was never created or is already hidden, so failedView can
     * call it after any failure.
     */
    private void disPopupLoad(){
        if(popupLoad != null && popupLoad.isShowing()){
            popupLoad.dismiss();
        }
    }

    @Override
    public void failedView(String msg, int msgId, boolean showFailedView) {
        showToast(msg);
        disPopupLoad();
    }

    @Override
    public void showViewAttris(ArrayList<DeviceAttrBean> data, boolean isRefresh) {
        // The isRefresh flag from the presenter is passed straight to the adapter.
        attrAdapter.addAll(data, isRefresh);
    }

    private long sendCmdTime;//指令发送的时间点
    @Override
    public void showViewCmdResult(CmdResultBean data, String msg) {
        // Only results whose msg equals "实时" are handled. Results for the remote commands sent
        // from onClickBtn are ignored here.
        if ("实时".equals(msg)) {
            // A null result starts the resend timer. Because startTimer checks for an existing
            // timer, repeated null results never start a second one.
            if (data != null) {//停止定时
                stopTimer();

                disPopupLoad();
                showToast("数据刷新成功");
                // The result is acknowledged with its own command id and execution time.
                mPresenter.responseCmd(token, deviceId, data.getCommandId(), data.getExecTime());//应答
            }else{//开始定时
                startTimer();
            }
        }
    }

    //定时
    private Timer mTimer;
    /**
     * Resends the real-time command every 1 s, starting after 1 s, until 10 s have passed since
     * sendCmdTime. For a tap at t=0, resends go out at about t=1..9 s and the tick at t=10 s
     * cancels the timer and reports the failure on the main thread. run() executes on the Timer's
     * own thread, not the main thread.
     */
    private void startTimer(){
        // A timer is created only when none exists, so at most one resend loop runs at a time.
        if(mTimer == null){
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    if(System.currentTimeMillis() - sendCmdTime < 10*1000){
                        mPresenter.sendCmd(token, deviceId, "实时");
                    }else{
                        // Cancelling from inside the running task lets this run finish and
                        // prevents any further ticks.
                        stopTimer();
                        attrRecycler.post(() -> failedView("数据刷新失败", 0, false));
                    }
                }
            }, 1000, 1000);
        }
    }
    /**
     * Called from both the main thread and the timer thread. Setting the field to null lets the
     * next startTimer build a new Timer, because a cancelled java.util.Timer cannot schedule
     * again.
     */
    private void stopTimer(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before BaseFragment drops the presenter its ticks call.
        stopTimer();
        super.onDestroyView();
    }

    @Override
    public void onClickBtn(BasePopupWindow basePopupWindow, View view) {
        if(basePopupWindow instanceof RemotePopupWindow){
            switch (view.getId()){
                case R.id.popup_remote_start://启用
                    mPresenter.sendCmd(token, deviceId, "启用");
                    break;

                case R.id.popup_remote_stop://停用
                    mPresenter.sendCmd(token, deviceId, "停用");
                    break;

                case R.id.popup_remote_reset://复位
                    mPresenter.sendCmd(token, deviceId, "复位");
                    break;

                case R.id.popup_remote_restart://重启
                    mPresenter.sendCmd(token, deviceId, "重启");
                    break;

                case R.id.popup_remote_silencing://消音
                    mPresenter.sendCmd(token, deviceId, "消音");
                    break;

                case R.id.popup_remote_power_up://上电
                    mPresenter.sendCmd(token, deviceId, "上电");
                    break;

                case R.id.popup_remote_power_failure://断电
                    mPresenter.sendCmd(token, deviceId, "断电");
                    break;
            }
        }
    }
}
