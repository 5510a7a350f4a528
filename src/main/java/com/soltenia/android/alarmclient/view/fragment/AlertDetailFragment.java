/*
 * Shows the details of one alarm event in a list. It reads device, alarm id, type text and list
 * position from its arguments, asks the presenter for alert info, and fills the adapter with
 * dynamic entries and users. Header clicks either call the presenter directly (silence, accept) or
 * open a report-confirmation popup or a review popup, whose confirm buttons call the presenter in
 * turn. Result callbacks mark the adapter as accepted or reviewed. After a review, an event is
 * posted so the originating list can update the item. Several actions share one two-second click
 * throttle.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.AlertDetailAdapter;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.UserBean;
import com.soltenia.android.alarmclient.event.AlertEvent;
import com.soltenia.android.alarmclient.model.AlertDetailModel;
import com.soltenia.android.alarmclient.presenter.AlertDetailPresenter;
import com.soltenia.android.alarmclient.utils.AlarmHelper;
import com.soltenia.android.alarmclient.view.IAlertDetailView;
import com.soltenia.android.alarmclient.view.popupWindow.AlertPopupWindow;
import com.soltenia.android.alarmclient.view.popupWindow.ReviewPopupWindow;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseFragment;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.ioclibrary.EventBus;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;

public class AlertDetailFragment extends BaseFragment<IAlertDetailView, AlertDetailModel, AlertDetailPresenter>
        implements IAlertDetailView, BaseRecyclerAdapter.OnClickItemListener, BasePopupWindow.OnClickBtnListener {

    /**
     * Package-private because the binder class in this package assigns it directly.
     */
    @BindView(R.id.alert_detail_recycler)
    RecyclerView detailRecycler;

    private LinearLayoutManager layoutManager;
    private AlertDetailAdapter adapter;
    private SharePreferencesHelper sph;

    /**
     * The token comes from shared preferences; the other three come from the fragment arguments.
     */
    private String token, deviceId, alarmId, alarmTypeText;
    /**
     * The item's position in the originating list, sent back in the review event.
     */
    private int listPosition;
    /**
     * Holds the time in milliseconds of the last accepted throttled click. It is shared by
     * silencing, accepting, reporting and review confirmation. For example, an accept at 10000
     * blocks a silence at 11500, since 1500 is not greater than 2000.
     */
    private long clickTime;

    /**
     * Both popups are created lazily on first show and then reused.
     */
    private ReviewPopupWindow popupReview;
    private AlertPopupWindow popupAlert;

    /**
     * These argument keys must match the ones read back in initView.
     */
    public static AlertDetailFragment newInstance(String deviceId, String alarmId, int position, String alarmTypeText) {
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);
        args.putString("alarm_id", alarmId);               // 报警事件id
        args.putString("alarmTypeText", alarmTypeText);    // 报警类型
        args.putInt("position", position);   // 报警事件当前列表item position
        AlertDetailFragment fragment = new AlertDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public AlertDetailPresenter initPresenter() {
        return new AlertDetailPresenter(IAlertDetailView.class, this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Assumes the fragment was built through newInstance; otherwise the bundle is null and the
        // next line throws.
        Bundle bundle = getArguments();
        deviceId = bundle.getString("device_id");
        alarmId = bundle.getString("alarm_id");
        alarmTypeText = bundle.getString("alarmTypeText");
        listPosition = bundle.getInt("position");

        layoutManager = new LinearLayoutManager(mContext);
        detailRecycler.setLayoutManager(layoutManager);
        ((SimpleItemAnimator)detailRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // Starts empty and is filled later by showViewAlertInfo.
        ArrayList<UserBean> users = new ArrayList<UserBean>();
        adapter = new AlertDetailAdapter(mContext, users);
        // Reserves one header position ahead of the user rows.
        adapter.setHeadCount(1);
        adapter.setOnClickItemListener(this);
        adapter.setAlarmTypeText(alarmTypeText);
        detailRecycler.setAdapter(adapter);

        sph = SharePreferencesHelper.getInstance(mContext);
        token = sph.getToken();
        // This must come after the adapter setup, because the result callbacks write into the
        // adapter.
        mPresenter.getAlertInfo(token, deviceId, alarmId);

    }

    @Override
    public int layoutId() {
        return R.layout.fragment_alert_detail;
    }

    /**
     * 显示报警结果的弹框
     */
    private void showPopupReview() {
        if (popupReview == null) {
            popupReview = new ReviewPopupWindow(mContext);
            popupReview.setOnClickBtnListener(this);
        }
        popupReview.showPopupWindow();
    }

    /**
     * 显示是否通知其他人员的确认弹框
     */
    private void showPopupAlert() {
        if (popupAlert == null) {
            popupAlert = new AlertPopupWindow(mContext);
            popupAlert.setOnClickBtnListener(this);
        }
        popupAlert.setMessage("请确认是否通知其他人员？");
        popupAlert.showPopupWindow();
    }

    @Override
    public void failedView(String string, int code, boolean flag) {
        // The code and flag are ignored, and an empty message shows no toast.
        if (!TextUtils.isEmpty(string))
            showToast(string);
    }

    @Override
    public void showViewAlertInfo(ArrayList<UserBean> userBeans, ArrayList<DynamicBean> dynamicBeans) {
        adapter.setAlertInfoList(dynamicBeans);

        // 将type为1的用户移到列表首位
        int size = userBeans.size();
        // Only the first user of type 1 is moved, and the list size stays the same. For example,
        // types [0,2,1,1] become [1,0,2,1]. The break stops the loop from walking the shifted
        // entries.
        for(int i = 0; i < size; i++){
            UserBean userBean = userBeans.get(i);
            if(userBean.getType() == 1) {
                userBeans.remove(i);
                userBeans.add(0, userBean);
                break;
            }
        }

        adapter.addAll(userBeans, true);
    }

    @Override
    public void showViewResultMsg(String string, int type) {
        showToast(string);

        // Type 0 marks the alarm as accepted, so later accept taps return early. Type 2 marks it
        // as reviewed. Any other type only shows the toast.
        if(type == 0){
            adapter.setAlarm(true);
        } else if(2 == type){         // 已审核
            adapter.setReview(true);
            // 审核成功之后通知列表更新该条信息
            AlertEvent alertEvent = new AlertEvent();
            alertEvent.setEventType(Constants.EVENT_TYPE_ALERT_REVIEW);
            alertEvent.setListPosition(listPosition);
            alertEvent.setAlarmId(alarmId);
            // The event carries listPosition and alarmId so the list screen can refresh that one
            // item.
            EventBus.getDefault().post(alertEvent);
        }
    }

    // ========= adapter 的点击事件 ========================================
    @Override
    public void onClickItem(BaseRecyclerAdapter baseAdapter, View view, int position, int subPosition) {
        if(baseAdapter instanceof AlertDetailAdapter){
            // Read once and compared against the shared clickTime in each throttled case.
            long curTime = System.currentTimeMillis();
            switch (view.getId()) {
                case R.id.head_alert_info_silencing:  // *** 报警静音
                    if ((curTime - clickTime) > 2000) {
                        clickTime = curTime;
                        mPresenter.alarmSilencing(token, alarmId);
                    }
                    break;

                case R.id.head_alert_info_alarm:      // *** 接警
                    // Once accepted, the tap returns before stopping the alarm. Before that,
                    // stopAlarm runs on every tap, even when the presenter call is throttled.
                    if (adapter.isAlarm()) return;
                    AlarmHelper.getInstance().stopAlarm();
                    if ((curTime - clickTime) > 2000) {
                        clickTime = curTime;
                        mPresenter.alarmAccept(token, alarmId);
                    }
                    break;

                case R.id.head_alert_info_report:     // *** 报告
                    if((curTime - clickTime) > 2000) {
                        clickTime = curTime;
                        // Only opening the popup is throttled; its confirm button reports without
                        // a throttle.
                        showPopupAlert();
                    }
                    break;

                case R.id.head_alert_info_review:     // *** 结果
                    // After a review, the result popup is not shown again.
                    if (adapter.isReview())
                        return;
                    showPopupReview();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClickBtn(BasePopupWindow basePopupWindow, View view) {
        // The fragment listens to both popups, so it dispatches on the popup's type.
        if (basePopupWindow instanceof ReviewPopupWindow){
            switch (view.getId()){
                case R.id.popup_review_sure:
                    long curTime = System.currentTimeMillis();
                    if ((curTime - clickTime) > 2000) {
                        clickTime = curTime;
                        // Sends the alarm type and explanation entered in the review popup.
                        mPresenter.alarmReview(token, alarmId, popupReview.getAlarmType(), popupReview.getExplain());
                    }
                    break;
            }
        } else if (basePopupWindow instanceof AlertPopupWindow) {
            switch (view.getId()) {
                case R.id.popup_alert_sure: // 报告
                    // Not throttled, unlike the other presenter calls made from clicks.
                    mPresenter.alarmReport(token, alarmId);
                    break;
            }
        }
    }

}
