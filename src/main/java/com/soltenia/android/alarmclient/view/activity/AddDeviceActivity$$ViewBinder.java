/*
 * Connects AddDeviceActivity to its inflated layout in one call. bind casts the target to the
 * activity, looks up each view by id inside the given view and stores it in the matching field. It
 * then attaches a BOnClickListener to thirteen views, and each listener's click method forwards
 * the tapped view to onClickBk, where a switch on the view id picks the action. The ids here
 * mirror the activity's @BindView and @OnClick annotations, so a view added on one side needs the
 * same id on the other. The activity's fields stay null until bind has run.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class AddDeviceActivity$$ViewBinder implements IButterKnife {
    /**
     * target must be an AddDeviceActivity or the cast throws ClassCastException. view must contain
     * every id below: findViewById returns null for a missing id, which leaves that field null and
     * makes the setOnClickListener calls further down throw NullPointerException.
     */
    public void bind(final Object target, View view) {
        final AddDeviceActivity t = (AddDeviceActivity) target;
        // Fields are assigned directly, which works because they are package-visible and this
        // class is in the activity's package.
        t.titleTv = (TextView) view.findViewById(R.id.title_bar_title);
        t.titleRightIv = (ImageView) view.findViewById(R.id.title_bar_right_ib);
        t.imageRecycler = (RecyclerView) view.findViewById(R.id.add_device_image_recycler);
        t.addressEt = (EditText) view.findViewById(R.id.address_et);
        t.installAreaTv = (TextView) view.findViewById(R.id.install_area_tv);
        t.latTv = (TextView) view.findViewById(R.id.lat_tv);
        t.lngTv = (TextView) view.findViewById(R.id.lng_tv);
        t.taskIdTv = (TextView) view.findViewById(R.id.tasK_id_tv);
        t.deviceIMEIEt = (EditText) view.findViewById(R.id.device_IMEI_et);
        t.mainUserNameEt = (EditText) view.findViewById(R.id.main_user_name_et);
        t.mainUserPhoneEt = (EditText) view.findViewById(R.id.main_user_phone_et);
        t.mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        t.customNameEt1 = (EditText) view.findViewById(R.id.custom_user1);
        t.customPhoneEt1 = (EditText) view.findViewById(R.id.custom_phone1);
        t.customUserLayout2 = (LinearLayout) view.findViewById(R.id.custom_user_layout2);
        t.customUserLayout3 = (LinearLayout) view.findViewById(R.id.custom_user_layout3);
        t.customUserLayout4 = (LinearLayout) view.findViewById(R.id.custom_user_layout4);
        t.customUserLayout5 = (LinearLayout) view.findViewById(R.id.custom_user_layout5);
        t.deviceTypeTv = (TextView) view.findViewById(R.id.device_type_tv);
        t.ispTypeTv = (TextView) view.findViewById(R.id.isp_type_tv);
        t.buildingTypeTv = (TextView) view.findViewById(R.id.building_tpe_tv);
        t.gatewayTypeTv = (TextView) view.findViewById(R.id.gateway_type_tv);
        t.placeTypeTv = (TextView) view.findViewById(R.id.place_type_tv);
        t.statusTypeTv = (TextView) view.findViewById(R.id.status_type_tv);
        t.sceneTv = (TextView) view.findViewById(R.id.scene_tv);
        t.deviceNameEt = (EditText) view.findViewById(R.id.device_name);
        t.projectAddressTv = (TextView) view.findViewById(R.id.device_project_address);
        // Every listener calls the same onClickBk, and the buttons are told apart only by
        // v.getId() inside that method, so a new clickable id must be added both here and to that
        // switch.
        view.findViewById(R.id.title_bar_left_ib).setOnClickListener(new BOnClickListener() {
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        // title_bar_right_ib is both stored in titleRightIv above and clickable; the activity
        // shows it only in add mode, where its click opens the scanner.
        view.findViewById(R.id.title_bar_right_ib).setOnClickListener(new BOnClickListener() {
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.scene_tv).setOnClickListener(new BOnClickListener() {
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.save_btn).setOnClickListener(new BOnClickListener() {
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.install_area_tv).setOnClickListener(new BOnClickListener() {
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.add_user).setOnClickListener(new BOnClickListener() {
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.device_type_tv).setOnClickListener(new BOnClickListener() {
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.isp_type_tv).setOnClickListener(new BOnClickListener() {
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.building_tpe_tv).setOnClickListener(new BOnClickListener() {
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.gateway_type_tv).setOnClickListener(new BOnClickListener() {
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.place_type_tv).setOnClickListener(new BOnClickListener() {
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.status_type_tv).setOnClickListener(new BOnClickListener() {
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.jump_map).setOnClickListener(new BOnClickListener() {
            public void click(View v) {
                t.onClickBk(v);
            }
        });
    }
}
