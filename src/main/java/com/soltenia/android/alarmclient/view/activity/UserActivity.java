/*
 * Edits the users attached to one device, in up to six slots of phone, name and remark. initView
 * builds per-slot view lists, reads the token and device_id extra, and asks the presenter for the
 * device's users; showViewDeviceUsers fills the slots with the main user first. Saving turns each
 * visible, filled slot into a UserBean and sends the Gson list through updatePhone. On success it
 * posts UpdateDeviceUserEvent and closes, and failures only show a toast.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.UserBean;
import com.soltenia.android.alarmclient.event.UpdateDeviceUserEvent;
import com.soltenia.android.alarmclient.model.UserModel;
import com.soltenia.android.alarmclient.presenter.UserPresenter;
import com.soltenia.android.alarmclient.view.IUserView;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.BindViews;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.utils.PhoneUtil;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.ioclibrary.EventBus;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UserActivity extends BaseActivity<IUserView, UserModel, UserPresenter> implements IUserView{

    @BindView(R.id.title_bar_title)
    TextView titleTv;
    @BindViews({R.id.main_user_info, R.id.spare_user_info1, R.id.spare_user_info2,
            R.id.spare_user_info3, R.id.spare_user_info4, R.id.spare_user_info5})
    ArrayList<LinearLayout> userInfoLayouts;

    /**
     * These five lists run parallel to userInfoLayouts: index i in each refers to the views inside
     * slot i.
     */
    private ArrayList<TextView> userInfoTitleTvs;
    private ArrayList<ImageView> userOperationIvs;

    private ArrayList<EditText> userPhoneEts;
    private ArrayList<EditText> usernameEts;
    private ArrayList<EditText> userRemarkEts;

    private String deviceId;
    private String token;

    private SharePreferencesHelper sph;

    @Override
    public UserPresenter initPresenter() {
        return new UserPresenter(IUserView.class, this);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_user;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("修改电话号码");
        initUserInfoLayout();
        sph = SharePreferencesHelper.getInstance(mContext);
        token = sph.getToken();
        // The device id comes from the launching intent's device_id extra and is reused by the
        // save call.
        deviceId = getIntent().getStringExtra("device_id");
        mPresenter.getDeviceUsers(token, deviceId);
    }

    private void initUserInfoLayout(){
        userInfoTitleTvs = new ArrayList<>();
        userOperationIvs = new ArrayList<>();

        userPhoneEts = new ArrayList<>();
        usernameEts = new ArrayList<>();
        userRemarkEts = new ArrayList<>();

        int length = userInfoLayouts.size();
        for (int i = 0; i < length; i++){
            LinearLayout layout = userInfoLayouts.get(i);
            TextView userTitle = layout.findViewById(R.id.device_user_title);
            if (i == 0){
                userTitle.setText("主用户");
            }
            userInfoTitleTvs.add(userTitle);

            ImageView operationIv = layout.findViewById(R.id.device_user_operation);
            // The tag stores the slot index so the remove listener can find its own slot from the
            // clicked view.
            operationIv.setTag(i);
            if (i == 0){
                hideView(operationIv);
            }else if (1 == i){
                operationIv.setImageResource(R.drawable.device_user_add);
                operationIv.setOnClickListener(v -> {
                    for (LinearLayout item : userInfoLayouts){
                        if (View.GONE == item.getVisibility()){
                            showView(item);
                            break;
                        }
                    }
                });
            }else {
                // Slots 2 to 5 remove themselves by hiding the slot and clearing its three fields,
                // so a later save skips it and a re-added slot starts empty.
                operationIv.setOnClickListener(v -> {
                    int tag = (int) v.getTag();
                    hideView(userInfoLayouts.get(tag));
                    userPhoneEts.get(tag).setText("");
                    usernameEts.get(tag).setText("");
                    userRemarkEts.get(tag).setText("");
                });
            }
            userOperationIvs.add(operationIv);

            EditText phoneEt = layout.findViewById(R.id.device_user_phone);
            userPhoneEts.add(phoneEt);

            EditText nameEt = layout.findViewById(R.id.device_user_name);
            usernameEts.add(nameEt);

            EditText remarkEt = layout.findViewById(R.id.device_user_remake);
            userRemarkEts.add(remarkEt);
        }

    }

    @OnClick({R.id.title_bar_left_ib, R.id.user_btn})
    public void onClickBk(View view){
        switch (view.getId()){
            case R.id.title_bar_left_ib:
                onBackPressed();
                break;
            case R.id.user_btn:
                ArrayList<UserBean> userBeans = new ArrayList<>();
                int length = userInfoLayouts.size();
                for (int i = 0; i < length; i++){
                    // Visible slots are collected in order; a hidden one is skipped.
                    if (View.VISIBLE == userInfoLayouts.get(i).getVisibility()){
                        String phone = userPhoneEts.get(i).getText().toString().trim();
                        // An empty phone skips the slot, but a nonempty invalid one stops the
                        // whole save with a toast and sends nothing.
                        if (TextUtils.isEmpty(phone)){
                            continue;
                        }
                        if (!PhoneUtil.isPhoneNumber(phone)){
                            showToast("请输入正确的手机号");
                            return;
                        }
                        String name = usernameEts.get(i).getText().toString().trim();
                        // A valid phone with an empty name is dropped with no message, while the
                        // remark may be empty.
                        if (TextUtils.isEmpty(name)){
                            continue;
                        }
                        String remark = userRemarkEts.get(i).getText().toString().trim();
                        UserBean userBean = new UserBean();
                        userBean.setPhoneNumber(phone);
                        userBean.setUsername(name);
                        userBean.setRemark(remark);
                        // Type 1 marks the main user and depends only on position, so whoever
                        // fills slot 0 is sent as type 1.
                        if (0 == i){
                            userBean.setType(1);
                        }else {
                            userBean.setType(0);
                        }
                        userBeans.add(userBean);
                    }
                }
                // With every slot skipped the list is empty and Gson gives "[]", which is still
                // sent.
                Gson gson = new Gson();
                //userBeans转为Json
                String usersJson = gson.toJson(userBeans);
                mPresenter.updatePhone(token, usersJson, deviceId);
                break;
        }
    }

    @Override
    public void showViewUpdatePhone(String msg) {
        showToast(msg);
        // Subscribers of UpdateDeviceUserEvent are notified before this screen closes.
        EventBus.getDefault().post(new UpdateDeviceUserEvent());
        finish();
    }

    @Override
    public void showViewDeviceUsers(ArrayList<UserBean> userBeans) {
        // length is taken before reordering; the move below removes one element and inserts it
        // again, so the size stays the same.
        int length = userBeans.size();
        //找到主用户，放在第一个
        for (int i = 0; i < length; i++){
            UserBean userBean = userBeans.get(i);
            // Only the first type 1 user moves to index 0 and the rest keep their order: types [0,
            // 1, 0, 1] become [1, 0, 0, 1].
            if (userBean.getType() == 1){
                userBeans.remove(i);
                userBeans.add(0, userBean);
                break;
            }
        }

        // User j fills slot j and makes it visible, while slots past the list size are left as
        // they were.
        for (int j = 0; j < length; j++){
            showView(userInfoLayouts.get(j));
            UserBean userBean = userBeans.get(j);
            userPhoneEts.get(j).setText(userBean.getPhoneNumber());
            usernameEts.get(j).setText(userBean.getUsername());
            userRemarkEts.get(j).setText(userBean.getRemark());
        }
    }

    @Override
    public void failedView(String msg, int code, boolean isShowError) {
        // A failure with an empty message shows nothing.
        if (!TextUtils.isEmpty(msg)){
            showToast(msg);
        }
    }

}
