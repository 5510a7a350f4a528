/*
 * Runs the screen for registering a new alarm device or editing an existing one, and chooses
 * between them by whether the device_id extra is empty. initView fills the form from the intent,
 * from cached values of the last add or, in edit mode, from the presenter's device info, and the
 * presenter's results come back through the showView* and failedView callbacks. Choices from the
 * scene, area and album popups and from EventBus events land in shared fields such as the
 * PreConfigBean values and finalAreaId, which addDevice checks before it builds the request.
 * Saving needs a prior IMEI check that set deviceStatus to 1. With photos, the save runs through
 * compressImgs, showViewCompress, uploadImgs and showViewUploadImg before addDevice, and
 * showViewAddDevice closes the screen.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.AreaAdapter;
import com.soltenia.android.alarmclient.adapter.DeviceImgAdapter;
import com.soltenia.android.alarmclient.adapter.SceneAdapter;
import com.soltenia.android.alarmclient.entity.AddressBean;
import com.soltenia.android.alarmclient.entity.AlbumData;
import com.soltenia.android.alarmclient.entity.AreaBean;
import com.soltenia.android.alarmclient.entity.CheckDeviceBean;
import com.soltenia.android.alarmclient.entity.CommonBean;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.entity.ImageBean;
import com.soltenia.android.alarmclient.entity.PreConfigBean;
import com.soltenia.android.alarmclient.entity.PreConfigEntity;
import com.soltenia.android.alarmclient.entity.UserBean;
import com.soltenia.android.alarmclient.event.AddressEvent;
import com.soltenia.android.alarmclient.event.AlbumSelectEvent;
import com.soltenia.android.alarmclient.event.DeviceEvent;
import com.soltenia.android.alarmclient.model.AddDeviceModel;
import com.soltenia.android.alarmclient.presenter.AddDevicePresenter;
import com.soltenia.android.alarmclient.utils.LocationHelper;
import com.soltenia.android.alarmclient.view.IAddDeviceView;
import com.soltenia.android.alarmclient.view.popupWindow.AlbumPopupWindow;
import com.soltenia.android.alarmclient.view.popupWindow.AreaPopupWindow;
import com.soltenia.android.alarmclient.view.popupWindow.LoadPopupWindow;
import com.soltenia.android.alarmclient.view.popupWindow.ScenePopupWindow;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.annotation.PermissionCheck;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.AbsolutePathUtil;
import com.soltenia.android.common.utils.CacheUtil;
import com.soltenia.android.common.utils.MLog;
import com.soltenia.android.common.utils.PhoneUtil;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.ioclibrary.EventBus;
import com.soltenia.android.ioclibrary.annotations.Subscribe;
import com.soltenia.android.ioclibrary.enums.ThreadMode;
import com.soltenia.android.zxinglibrary.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as listener for several sources at once: popup buttons arrive in onClickBtn; item taps from
 * the photo strip, the scene popup and the area popup all arrive in onClickItem and are told apart
 * by adapter type; presenter results arrive through the IAddDeviceView methods; geocoder results
 * arrive through onGetGeoCodeResult.
 */
public class AddDeviceActivity extends BaseActivity<IAddDeviceView, AddDeviceModel, AddDevicePresenter>
        implements BasePopupWindow.OnClickBtnListener, BaseRecyclerAdapter.OnClickItemListener,
        IAddDeviceView, OnGetGeoCoderResultListener{

    @BindView(R.id.title_bar_title)
    TextView titleTv;
    @BindView(R.id.title_bar_right_ib)
    ImageView titleRightIv;
    @BindView(R.id.add_device_image_recycler)
    RecyclerView imageRecycler;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.install_area_tv)
    TextView installAreaTv;
    @BindView(R.id.lat_tv)
    TextView latTv;
    @BindView(R.id.lng_tv)
    TextView lngTv;
    @BindView(R.id.tasK_id_tv)
    TextView taskIdTv;
    @BindView(R.id.device_IMEI_et)
    EditText deviceIMEIEt;
    @BindView(R.id.main_user_name_et)
    EditText mainUserNameEt;
    @BindView(R.id.main_user_phone_et)
    EditText mainUserPhoneEt;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.custom_user1)
    EditText customNameEt1;
    @BindView(R.id.custom_phone1)
    EditText customPhoneEt1;
    @BindView(R.id.custom_user_layout2)
    LinearLayout customUserLayout2;
    @BindView(R.id.custom_user_layout3)
    LinearLayout customUserLayout3;
    @BindView(R.id.custom_user_layout4)
    LinearLayout customUserLayout4;
    @BindView(R.id.custom_user_layout5)
    LinearLayout customUserLayout5;
    @BindView(R.id.device_type_tv)
    TextView deviceTypeTv;
    @BindView(R.id.isp_type_tv)
    TextView ispTypeTv;
    @BindView(R.id.building_tpe_tv)
    TextView buildingTypeTv;
    @BindView(R.id.gateway_type_tv)
    TextView gatewayTypeTv;
    @BindView(R.id.place_type_tv)
    TextView placeTypeTv;
    @BindView(R.id.status_type_tv)
    TextView statusTypeTv;
    @BindView(R.id.scene_tv)
    TextView sceneTv;
    @BindView(R.id.device_name)
    EditText deviceNameEt;
    @BindView(R.id.device_project_address)
    TextView projectAddressTv;

    /**
     * The popups below are created on first use and then reused, so their list contents and
     * selection state carry over between openings.
     */
    private LinearLayoutManager layoutManager;
    private DeviceImgAdapter imgAdapter;
    private AlbumPopupWindow popupAlbum;
    private ScenePopupWindow popupScene;
    private AreaPopupWindow popupArea;
    private LoadPopupWindow popupLoad;

    EditText customNameEt2;
    EditText customPhoneEt2;

    EditText customNameEt3;
    EditText customPhoneEt3;

    EditText customNameEt4;
    EditText customPhoneEt4;

    EditText customNameEt5;
    EditText customPhoneEt5;

    private SharePreferencesHelper sph;
    /**
     * Null until showViewPreConfigList delivers it; showScenePopup passes whatever is here at the
     * moment the popup opens.
     */
    private PreConfigEntity preConfigEntity;
    /**
     * Collects compressed image paths, one callback at a time. It is cleared at the start of each
     * save so paths from an earlier attempt are not counted.
     */
    private ArrayList<String> compressPaths;
    /**
     * Empty or null means add mode. A value means edit mode, which locks the IMEI, loads the
     * device and saves with modifyLAction.
     */
    private String deviceId;
    private String token;
    private String projectId;
    private String userId;
    /**
     * Set only when the last area level is picked or when an existing device is loaded; addDevice
     * refuses to save while it is empty.
     */
    private String finalAreaId;

    /**
     * Current choice for each category. addDevice requires device, carrier, place, scene and
     * building to be non-null; gateway is optional and status is not part of the request. They are
     * set by popup picks, typed popup text, the IMEI check, the loaded device or the cache.
     */
    private PreConfigBean deviceConfig;
    private PreConfigBean ispConfig;
    private PreConfigBean placeConfig;
    private PreConfigBean sceneConfig;
    private PreConfigBean buildingConfig;
    private PreConfigBean gatewayConfig;
    private PreConfigBean statusConfig;

    /**
     * Start point handed to the map screen. They change with the cache and with a geocode result,
     * but not with AddressEvent, which rewrites only latTv and lngTv; the saved coordinates are
     * read from those text views.
     */
    private double lat;
    private double lng;
    /**
     * Camera output target, kept in a field because onActivityResult needs the same file after the
     * camera returns.
     */
    private File photoFile;

    private LocationHelper locationHelper;

    /**
     * Result of the last IMEI check. It starts at 0, and save goes on only when it equals 1.
     */
    private int deviceStatus;

    @Override
    public int layoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    public AddDevicePresenter initPresenter() {
        return new AddDevicePresenter(IAddDeviceView.class, this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("添加设备");
        initIncludeLayout();
        sph = SharePreferencesHelper.getInstance(mContext);
        Intent intent = getIntent();
        // projectId becomes the task id label; in edit mode showViewDeviceInfo replaces it with
        // the device's task id.
        projectId = intent.getStringExtra("project_id");

        deviceId = intent.getStringExtra("device_id");
        // Add mode shows the scan button and pre-fills from the cache. Edit mode locks the IMEI
        // field so the number of the device being edited stays fixed.
        if (TextUtils.isEmpty(deviceId)) {
            showView(titleRightIv);
            titleRightIv.setImageResource(R.drawable.scan_icon);
            getCacheInfo();
        }else {
            deviceIMEIEt.setEnabled(false);
        }
        taskIdTv.setText(projectId);

        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(layoutManager);
        // The photo list starts with one placeholder tile and keeps it last. Real photos are
        // always inserted before it, and code elsewhere counts photos as size minus one.
        ArrayList<AlbumData> imgList = new ArrayList<>();
        AlbumData albumData = new AlbumData();
        albumData.setResId(R.drawable.photo_add);
        imgList.add(albumData);
        imgAdapter = new DeviceImgAdapter(mContext, imgList);
        imgAdapter.setOnClickItemListener(this);
        imageRecycler.setAdapter(imgAdapter);
        // Registration lets the AddressEvent and AlbumSelectEvent handlers receive posts;
        // onDestroy removes it.
        EventBus.getDefault().register(this);
        userId = sph.getUserId();
        token = sph.getToken();
        compressPaths = new ArrayList<>();

        locationHelper = LocationHelper.getInstance(mContext);

        // The scene popups need this list, and preConfigEntity is null until the answer arrives.
        mPresenter.getPreConfigList(token);

        if (!TextUtils.isEmpty(deviceId)) {
            mPresenter.getDeviceInfo(token,deviceId);
        }
        setEditTextListener();
    }

    /**
     * A fifteen-character IMEI triggers the device check and locks the field. showViewCheckDevice
     * or a failure unlocks it again, unless a device is being modified. Text set by code, such as a
     * scanned code or loaded device data, also goes through this watcher.
     */
    private void setEditTextListener() {

        deviceIMEIEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the length is exactly 15. Typing the fifteenth character starts
                // a check, a pasted sixteen-character value does not, and deleting a character
                // then retyping it checks again.
                if (s.length()==15) {
                    mPresenter.checkDevice(token, s.toString(),userId);
                    deviceIMEIEt.setEnabled(false);
                }
            }
        });

    }

    /**
     * Gives each of reserve rows two to five its own name and phone fields and a remove button.
     */
    private void initIncludeLayout() {
        customNameEt2 = customUserLayout2.findViewById(R.id.custom_user);
        customPhoneEt2 = customUserLayout2.findViewById(R.id.custom_phone);
        // Removing clears both fields before it hides the row, because addReserveUser reads every
        // row regardless of visibility and would otherwise still send a hidden row's user.
        customUserLayout2.findViewById(R.id.reduce_user).setOnClickListener(view -> {
            customNameEt2.setText("");
            customPhoneEt2.setText("");
            hideView(customUserLayout2);
        });

        customNameEt3 = customUserLayout3.findViewById(R.id.custom_user);
        customPhoneEt3 = customUserLayout3.findViewById(R.id.custom_phone);
        customUserLayout3.findViewById(R.id.reduce_user).setOnClickListener(view -> {
            customNameEt3.setText("");
            customPhoneEt3.setText("");
            hideView(customUserLayout3);
        });

        customNameEt4 = customUserLayout4.findViewById(R.id.custom_user);
        customPhoneEt4 = customUserLayout4.findViewById(R.id.custom_phone);
        customUserLayout4.findViewById(R.id.reduce_user).setOnClickListener(view -> {
            customNameEt4.setText("");
            customPhoneEt4.setText("");
            hideView(customUserLayout4);
        });

        customNameEt5 = customUserLayout5.findViewById(R.id.custom_user);
        customPhoneEt5 = customUserLayout5.findViewById(R.id.custom_phone);
        customUserLayout5.findViewById(R.id.reduce_user).setOnClickListener(view -> {
            customNameEt5.setText("");
            customPhoneEt5.setText("");
            hideView(customUserLayout5);
        });
    }

    /**
     * Restores the main and reserve users, place, scene, building and coordinates that addDevice
     * stored when it last sent an add request.
     */
    private void getCacheInfo() {
        Gson gson = new Gson();
        String usersJson = sph.getUsersJson();
        ArrayList<UserBean> list = gson.fromJson(usersJson, new TypeToken<List<UserBean>>() {
        }.getType());
        // A missing or empty cached list leaves the user fields as they are.
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                UserBean userBean = list.get(i);
                // A type 1 user goes to the main fields; any other user is placed by its list
                // position, not by a stored slot. The list that addDevice writes has the main user
                // at position 0, so a list of main, A, B puts A in row one and shows row two for
                // B. A non-main user at position 0 or above 5 is not shown.
                if (1 == userBean.getType()) {
                    mainUserNameEt.setText(userBean.getUsername());
                    mainUserPhoneEt.setText(userBean.getPhoneNumber());
                } else {
                    switch (i) {
                        case 1:
                            customNameEt1.setText(userBean.getUsername());
                            customPhoneEt1.setText(userBean.getPhoneNumber());
                            break;
                        case 2:
                            showView(customUserLayout2);
                            customNameEt2.setText(userBean.getUsername());
                            customPhoneEt2.setText(userBean.getPhoneNumber());
                            break;
                        case 3:
                            showView(customUserLayout3);
                            customNameEt3.setText(userBean.getUsername());
                            customPhoneEt3.setText(userBean.getPhoneNumber());
                            break;
                        case 4:
                            showView(customUserLayout4);
                            customNameEt4.setText(userBean.getUsername());
                            customPhoneEt4.setText(userBean.getPhoneNumber());
                            break;
                        case 5:
                            showView(customUserLayout5);
                            customNameEt5.setText(userBean.getUsername());
                            customPhoneEt5.setText(userBean.getPhoneNumber());
                            break;
                    }
                }
            }
        }
        String placeConfigJson = sph.getPlaceConfigJson();
        // The extra check for the text null skips the value that serialising a null bean produces.
        if (!TextUtils.isEmpty(placeConfigJson)&&!"null".equals(placeConfigJson)) {
            placeConfig = gson.fromJson(placeConfigJson, PreConfigBean.class);
            placeTypeTv.setText(placeConfig.getName());
        }
        String sceneConfigJson = sph.getSceneConfigJson();
        if (!TextUtils.isEmpty(sceneConfigJson)&&!"null".equals(sceneConfigJson)) {
            sceneConfig = gson.fromJson(sceneConfigJson, PreConfigBean.class);
            sceneTv.setText(sceneConfig.getName());
        }

        String buildingConfigJson = sph.getBuildingConfigJson();
        if (!TextUtils.isEmpty(buildingConfigJson)&&!"null".equals(buildingConfigJson)) {
            buildingConfig = gson.fromJson(buildingConfigJson, PreConfigBean.class);
            buildingTypeTv.setText(buildingConfig.getName());
        }

        // Coordinates are parsed only when the text is not digits only. For example, 30.5 contains
        // a dot, so it is parsed into this.lat for the map screen and shown in latTv.
        String lat = sph.getLat();
        if (!TextUtils.isDigitsOnly(lat)) {
            this.lat = Double.parseDouble(lat);
            latTv.setText(lat);
        }
        String lng = sph.getLng();
        if (!TextUtils.isDigitsOnly(lng)) {
            this.lng = Double.parseDouble(lng);
            lngTv.setText(lng);
        }
    }

    @OnClick({R.id.title_bar_left_ib, R.id.title_bar_right_ib, R.id.scene_tv, R.id.save_btn, R.id.install_area_tv
            , R.id.add_user, R.id.device_type_tv, R.id.isp_type_tv, R.id.building_tpe_tv, R.id.gateway_type_tv
            , R.id.place_type_tv, R.id.status_type_tv, R.id.jump_map})
    public void onClickBk(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_ib:
                onBackPressed();
                break;
            case R.id.title_bar_right_ib:
                jumpScanPage();
                break;
            case R.id.jump_map:
                jumpMap();
                break;
            case R.id.save_btn:
                //添加保存
                if (deviceStatus!=1) {
                    showToast("设备不可用，无法添加!");
                    return;
                }

                ArrayList<AlbumData> list = imgAdapter.getList();
                int size = list.size();
                //最后一个是什么也没有的占位图
                if (size > 1) {
                    ArrayList<String> imgPaths = new ArrayList<>();
                    for (int i = 0; i < size - 1; i++) {
                        imgPaths.add(list.get(i).getPath());
                    }
                    // With photos, save continues through presenter callbacks: compressImgs
                    // reports each file to showViewCompress, which uploads once all are in, and
                    // showViewUploadImg passes the server paths to addDevice. Fields are validated
                    // only at that last step. For example, two photos plus the placeholder give
                    // size 3, so indices 0 and 1 are compressed and 2 is passed as the expected
                    // count.
                    showLoadPopup();
                    compressPaths.clear();
                    mPresenter.compressImgs(imgPaths,imgPaths.size());
                    return;
                }else {
                    // Without photos, addDevice runs at once with null, so no attachment is sent.
                    addDevice(null);
                    return;
                }

            case R.id.install_area_tv:
                // The popup opens first so that it exists for the check. Provinces are requested
                // only while its province list is empty, so reopening keeps the levels already
                // loaded.
                showAreaPopup();
                if (popupArea == null || popupArea.getList(AreaPopupWindow.RECYCLER_TYPE_PROVINCE).isEmpty()) {
                    mPresenter.getAreaList(token, "", AreaPopupWindow.RECYCLER_TYPE_PROVINCE);
                }
                break;
            case R.id.add_user:
                // Reveals the first hidden row among rows two to five. Row one is always present,
                // so the limit is five reserve users, matching the toast.
                if (customUserLayout2.getVisibility() != View.VISIBLE) {
                    showView(customUserLayout2);
                } else if (customUserLayout3.getVisibility() != View.VISIBLE) {
                    showView(customUserLayout3);
                } else if (customUserLayout4.getVisibility() != View.VISIBLE) {
                    showView(customUserLayout4);
                } else if (customUserLayout5.getVisibility() != View.VISIBLE) {
                    showView(customUserLayout5);
                } else {
                    showToast("最多只能添加5个备用用户");
                }
                break;
            case R.id.device_type_tv:
                showScenePopup(ScenePopupWindow.SCENE_POPUP_STYLE_DEVICE);
                break;
            case R.id.isp_type_tv:
                showScenePopup(ScenePopupWindow.SCENE_POPUP_STYLE_ISP);
                break;
            case R.id.building_tpe_tv:
                showScenePopup(ScenePopupWindow.SCENE_POPUP_STYLE_BUILDING);
                break;
            case R.id.gateway_type_tv:
                showScenePopup(ScenePopupWindow.SCENE_POPUP_STYLE_GATEWAY);
                break;
            case R.id.place_type_tv:
                showScenePopup(ScenePopupWindow.SCENE_POPUP_STYLE_PLACE);
                break;
            case R.id.status_type_tv:
                showScenePopup(ScenePopupWindow.SCENE_POPUP_STYLE_STATUS);
                break;
            case R.id.scene_tv:
                showScenePopup(ScenePopupWindow.SCENE_POPUP_STYLE_SCENE);
                break;
        }
    }

    /**
     * Validates fields in a fixed order and stops at the first gap, each with its own toast: IMEI,
     * name, device type, carrier, area, address, place, coordinates, scene, building, main user
     * name and main user phone. Reserve users are optional.
     */
    private void addDevice(ArrayList<String> list) {
        // A missing field ends the save, so the popup shown for the upload closes first.
        dismissLoadPopup(popupLoad);
        String deviceImei = deviceIMEIEt.getText().toString().trim();
        if (TextUtils.isEmpty(deviceImei)) {
            showToast("请输入设备IMEI号");
            return;
        }

        String deviceName = deviceNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(deviceName)) {
            showToast("请输入设备名称");
            return;
        }
        if (deviceConfig==null) {
            showToast("请选择设备类型");
            return;
        }
        if (ispConfig==null) {
            showToast("请选择运营商");
            return;
        }

        if (TextUtils.isEmpty(finalAreaId)) {
            showToast("请选择安装区域");
            return;
        }
        String address = addressEt.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToast("请输入安装地址");
            return;
        }

        if (placeConfig==null) {
            showToast("请选择安装位置");
            return;
        }

        String latStr = latTv.getText().toString().trim();
        String lngStr = lngTv.getText().toString().trim();
        if (TextUtils.isEmpty(latStr)||TextUtils.isEmpty(lngStr)) {
            showToast("请选择经纬度");
            return;
        }


        if (sceneConfig==null) {
            showToast("请选择应用场景");
            return;
        }
        if (buildingConfig==null) {
            showToast("请选择建筑类型");
            return;
        }


        String mainUserName = mainUserNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(mainUserName)) {
            showToast("请输入主用户名");
            return;
        }
        String mainUserPhone = mainUserPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(mainUserPhone)) {
            showToast("请输入主用户手机号");
            return;
        }
        // The main user goes first with type 1, then reserve rows one to five in order with type
        // 0; getCacheInfo relies on this order when it reads the cache back.
        ArrayList<UserBean> userList = new ArrayList<>();
        UserBean mainUserBean = new UserBean();
        mainUserBean.setPhoneNumber(mainUserPhone);
        mainUserBean.setUsername(mainUserName);
        mainUserBean.setType(1);
        userList.add(mainUserBean);
        addReserveUser(userList, customNameEt1, customPhoneEt1);
        addReserveUser(userList, customNameEt2, customPhoneEt2);
        addReserveUser(userList, customNameEt3, customPhoneEt3);
        addReserveUser(userList, customNameEt4, customPhoneEt4);
        addReserveUser(userList, customNameEt5, customPhoneEt5);

        // Shown again for the save request, also when the save came through the upload path.
        showLoadPopup();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("isClientUser", "1");
        map.put("userId", userId);
        map.put("deviceName", deviceName);
        map.put("deviceNumber", deviceImei);
        map.put("projectId", projectId);
        map.put("state", 1);
        map.put("address", address);
        //安装位置
        map.put("placeId", placeConfig.getName());
        map.put("areaId", finalAreaId);
        // Gateway is optional: without a pick, the key is left out.
        if (gatewayConfig!=null)
            map.put("gatewayId", gatewayConfig.getId());
        map.put("remark", "");
        map.put("deviceImei", deviceImei);
        map.put("deviceImsi", deviceImei);
        if (!TextUtils.isEmpty(latStr))
        map.put("latitude",latStr);
        if (!TextUtils.isEmpty(lngStr))
        map.put("longitude", lngStr);
        // Carrier and device type are sent by id, while placeId, sceneId and buildingId above
        // carry names, so typed popup text with id 999 reaches the server as its name.
        map.put("ispCode", ispConfig.getId());
        map.put("typeId", deviceConfig.getId());
        map.put("sceneId", sceneConfig.getName());
        map.put("buildingId", buildingConfig.getName());
        Gson gson = new Gson();
        String usersJson = gson.toJson(userList);
        map.put("jsondata", usersJson);
        // Uploaded paths are added as a JSON array string; with a null or empty list the key is
        // absent.
        if (list!=null&&list.size()>0) {
            String attachmentJson = gson.toJson(list);
            map.put("attachment", attachmentJson);
        }
        MLog.mLog(map.toString());
        // Add mode writes the cache right after it issues the request, before any result, so the
        // next add screen starts from these values whether or not this request succeeds.
        if (TextUtils.isEmpty(deviceId)) {
            //新添加
            mPresenter.addDevice("createLAction", map);
            sph.setUsersJson(usersJson);
            sph.setPlaceConfigJson(gson.toJson(placeConfig));
            sph.setSceneConfigJson(gson.toJson(sceneConfig));
            sph.setBuildingConfigJson(gson.toJson(buildingConfig));
            sph.setLat(latStr);
            sph.setLng(lngStr);
        }else {
            //修改
            map.put("deviceId",deviceId);
            mPresenter.addDevice("modifyLAction", map);
        }
    }

    /**
     * Adds a reserve user with type 0 only when both the trimmed name and the trimmed phone are
     * non-empty; a row with only one of them is dropped without a message.
     */
    private void addReserveUser(ArrayList<UserBean> userList, EditText customNameEt, EditText customPhoneEt) {
        String name = customNameEt.getText().toString().trim();
        String phone = customPhoneEt.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            UserBean bean = new UserBean();
            bean.setType(0);
            bean.setUsername(name);
            bean.setPhoneNumber(phone);
            userList.add(bean);
        }
    }

    /**
     * requestCode 1 is the value onRequestPermissionsResult maps back to this method; codes 2, 3
     * and 5 below pair with the other jump methods in the same way.
     */
    @PermissionCheck(permissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode = 1)
    private void jumpScanPage() {
        // The scanner's result comes back in onActivityResult under the extra barCode.
        startActivityForResult(new Intent(AddDeviceActivity.this, CaptureActivity.class), Constants.START_ACTIVITY_REQUEST_SCAN);
    }

    @PermissionCheck(permissions = Manifest.permission.READ_EXTERNAL_STORAGE, requestCode = 2)
    private void jumpAlbum() {
        // count is the number of photos already chosen: with two photos and the placeholder the
        // list has 3 items, so 2 is sent.
        startActivity(new Intent(mContext, AlbumActivity.class)
                .putExtra("count", imgAdapter.getList().size() - 1));
    }

    @PermissionCheck(permissions = Manifest.permission.ACCESS_COARSE_LOCATION, requestCode = 3)
    private void jumpMap() {
        // Passes the area text and the lat and lng fields as the map's starting point.
        startActivity(new Intent(mContext, MapActivity.class)
        .putExtra("address",installAreaTv.getText().toString().trim()).putExtra("lng",lng)
        .putExtra("lat",lat));
    }

    @PermissionCheck(permissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode = 5)
    private void jumpCamera() {
        // Creates the cache directory if needed and names the file by the current millisecond, so
        // each shot gets a new file; the Uri from AbsolutePathUtil is passed as EXTRA_OUTPUT for
        // the camera to write to.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(CacheUtil.CACHE_DIR);
        if (!file.exists()) file.mkdirs();
        photoFile = new File(file, System.currentTimeMillis() + ".jpeg");
        cameraIntent.putExtra(
                MediaStore.EXTRA_OUTPUT, AbsolutePathUtil.getUriForFile(mContext, photoFile));
        mContext.startActivityForResult(cameraIntent, Constants.START_ACTIVITY_RESULT_TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Setting the scanned text goes through the IMEI watcher, so a fifteen-character code
        // starts the device check.
        if (requestCode == Constants.START_ACTIVITY_REQUEST_SCAN && resultCode == RESULT_OK) {
            String result = data.getStringExtra("barCode");
            deviceIMEIEt.setText(result);
        }else if (Constants.START_ACTIVITY_RESULT_TAKE_PICTURE == requestCode&&resultCode==RESULT_OK) {
            AlbumData albumData = new AlbumData();
            albumData.setPath(photoFile.getAbsolutePath());
            ArrayList<AlbumData> list = imgAdapter.getList();
            // Inserted just before the placeholder: [p1, placeholder] has size 2, so the photo
            // lands at index 1 and the placeholder stays last.
            list.add(list.size() - 1, albumData);
            imgAdapter.notifyDataSetChanged();
            mScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    // Retry the permission-guarded action once its request code was granted
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is checked, so for the scan request, which lists camera and two
        // storage permissions, the camera result decides. Unknown codes go to the superclass.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                jumpScanPage();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                jumpAlbum();
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                jumpMap();
            }
        }else if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                jumpCamera();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showAlbumPopup() {
        if (popupAlbum == null) {
            popupAlbum = new AlbumPopupWindow(mContext);
            popupAlbum.setOnClickBtnListener(this);
        }
        popupAlbum.showPopupWindow();
    }

    private void showScenePopup(int style) {
        if (popupScene == null) {
            popupScene = new ScenePopupWindow(mContext);
            popupScene.setOnClickBtnListener(this);
            popupScene.setOnClickItemListener(this);
        }
        // The style is set on every opening, so one popup instance serves all seven categories;
        // getStyle later tells onClickItem and onClickBtn which field a choice belongs to.
        popupScene.setStyle(style, preConfigEntity);
        popupScene.showPopupWindow();
    }

    private void showAreaPopup() {
        if (popupArea == null) {
            popupArea = new AreaPopupWindow(mContext);
            popupArea.setItemClickListener(this);
        }
        popupArea.showPopupWindow();
    }

    private void showLoadPopup() {
        if (popupLoad == null) popupLoad = new LoadPopupWindow(mContext);
        // Does nothing when the popup is already showing.
        if (!popupLoad.isShowing()) popupLoad.showPopupWindow();
    }

    private void dismissLoadPopup(BasePopupWindow popupWindow) {
        // Accepts null so callers need not check whether the load popup was ever created.
        if (popupWindow == null) return;
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    //获取当前位置的经纬度
    @Subscribe(thread = ThreadMode.MAIN)
    public void onEvent(AddressEvent event) {
        // Only the text views change, and these are what addDevice sends. A double such as 30.5 is
        // shown as 30.5.
        latTv.setText(event.getLat() + "");
        lngTv.setText(event.getLng() + "");
    }

    @Subscribe(thread = ThreadMode.MAIN)
    public void onEvent(AlbumSelectEvent event) {
        ArrayList<AlbumData> list = imgAdapter.getList();
        // Selected photos go in before the placeholder: [placeholder] plus two album picks gives
        // [a1, a2, placeholder].
        list.addAll(list.size() - 1, event.getAlbums());
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickBtn(BasePopupWindow popupWindow, View v) {
        if (popupWindow instanceof AlbumPopupWindow) {
            switch (v.getId()) {
                case R.id.popup_album_photo://选择照片
                    jumpAlbum();
                    break;
                case R.id.popup_album_camera://拍摄照片
                    jumpCamera();
                    break;
            }
            // The album popup is closed after either button.
            popupWindow.dismiss();
        } else if (popupWindow instanceof ScenePopupWindow) {
            if (v.getId() == R.id.popup_scene_sure) {
                // Confirm applies typed text. Scene, building and place build a bean with id "999"
                // so validation passes. Device, carrier and status change only the label, so
                // deviceConfig and ispConfig stay as they were. Gateway is ignored.
                switch (popupScene.getStyle()) {
                    case ScenePopupWindow.SCENE_POPUP_STYLE_DEVICE:
                        deviceTypeTv.setText(popupScene.getInputScene());
                        break;
                    case ScenePopupWindow.SCENE_POPUP_STYLE_ISP:
                        ispTypeTv.setText(popupScene.getInputScene());
                        break;
                    case ScenePopupWindow.SCENE_POPUP_STYLE_SCENE:
                        if (sceneConfig==null) {
                            sceneConfig = new PreConfigBean();
                        }
                        String inputScene = popupScene.getInputScene();
                        sceneConfig.setId("999");
                        sceneConfig.setName(inputScene);
                        sceneTv.setText(inputScene);
                        break;
                    case ScenePopupWindow.SCENE_POPUP_STYLE_BUILDING:
                        if (buildingConfig==null) {
                            buildingConfig = new PreConfigBean();
                        }
                        String inputBuilding = popupScene.getInputScene();
                        buildingConfig.setId("999");
                        buildingConfig.setName(inputBuilding);
                        buildingTypeTv.setText(inputBuilding);
                        break;
                    case ScenePopupWindow.SCENE_POPUP_STYLE_STATUS:
                        statusTypeTv.setText(popupScene.getInputScene());
                        break;
                    case ScenePopupWindow.SCENE_POPUP_STYLE_PLACE:
                        if (placeConfig==null) {
                            placeConfig = new PreConfigBean();
                        }
                        String placeStr = popupScene.getInputScene();
                        placeConfig.setId("999");
                        placeConfig.setName(placeStr);
                        placeTypeTv.setText(placeStr);
                        break;
                }
                // This branch hides the keyboard but does not dismiss the scene popup.
                PhoneUtil.hideKeyboard(mContext);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView so the handlers stop receiving posts.
        EventBus.getDefault().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onClickItem(BaseRecyclerAdapter adapter, View view, int position, int index) {

        if (adapter instanceof DeviceImgAdapter) {
            ArrayList<AlbumData> list = imgAdapter.getList();
            switch (view.getId()) {
                case R.id.item_device_img:
                    // Only the last tile, the placeholder, opens the album popup; tapping a photo
                    // does nothing.
                    if (position == list.size() - 1) {
                        showAlbumPopup();
                    }
                    break;
                case R.id.item_device_img_reduce:
                    // Removes the photo at position and animates just that row away.
                    list.remove(position);
                    imgAdapter.notifyItemRemoved(position);
                    break;
            }
        } else if (adapter instanceof SceneAdapter) {
            // A list pick stores the chosen bean and its label for the popup's current style, then
            // closes the popup.
            switch (popupScene.getStyle()) {
                case ScenePopupWindow.SCENE_POPUP_STYLE_DEVICE:
                    deviceConfig = popupScene.getItemBean(position);
                    deviceTypeTv.setText(deviceConfig.getName());
                    break;
                case ScenePopupWindow.SCENE_POPUP_STYLE_ISP:
                    ispConfig = popupScene.getItemBean(position);
                    String ispName = ispConfig.getName();
                    ispTypeTv.setText(ispName);
                    // The carrier named 其他 enables device name and type for manual entry, and any
                    // other carrier disables both; showViewCheckDevice locks them in the same way.
                    if ("其他".equals(ispName)) {
                        deviceNameEt.setEnabled(true);
                        deviceTypeTv.setEnabled(true);
                    }else {
                        deviceNameEt.setEnabled(false);
                        deviceTypeTv.setEnabled(false);
                    }
                    break;
                case ScenePopupWindow.SCENE_POPUP_STYLE_SCENE:
                    sceneConfig = popupScene.getItemBean(position);
                    sceneTv.setText(sceneConfig.getName());
                    break;
                case ScenePopupWindow.SCENE_POPUP_STYLE_BUILDING:
                    buildingConfig = popupScene.getItemBean(position);
                    buildingTypeTv.setText(buildingConfig.getName());
                    break;
                case ScenePopupWindow.SCENE_POPUP_STYLE_STATUS:
                    statusConfig = popupScene.getItemBean(position);
                    statusTypeTv.setText(statusConfig.getName());
                    break;
                case ScenePopupWindow.SCENE_POPUP_STYLE_PLACE:
                    placeConfig = popupScene.getItemBean(position);
                    placeTypeTv.setText(placeConfig.getName());
                    break;
                case ScenePopupWindow.SCENE_POPUP_STYLE_GATEWAY:
                    gatewayConfig = popupScene.getItemBean(position);
                    gatewayTypeTv.setText(gatewayConfig.getName());
                    break;

            }
            popupScene.dismiss();
        } else if (adapter instanceof AreaAdapter) {
            // index is the area level, from 0 to 3. Levels 0 to 2 request the next level's
            // children for the picked area, so picking at index 2 asks for level 3. Picking at
            // index 3 gives 4, which ends the chain and takes the final id and label from the
            // popup.
            AreaBean areaBean = popupArea.getArea(index, position);
            popupArea.updateItem(position, index);
            if (index + 1 < 4) {
                mPresenter.getAreaList(token, areaBean.getAreaId(), index + 1);
            } else {
                popupArea.dismiss();
                finalAreaId = popupArea.getFinalAreaId();
                installAreaTv.setText(popupArea.getAreaStr());
            }
        }
    }

    @Override
    public void showViewUploadImg(ArrayList<ImageBean> imgPaths) {
        ArrayList<String> list = new ArrayList<>();
        for (ImageBean bean : imgPaths) {
            list.add(bean.getImgPath());
        }
        addDevice(list);
    }

    @Override
    public void showViewCompress(String path, int size) {
        compressPaths.add(path);
        if (compressPaths.size() >= size) {
            HashMap<String, RequestBody> map = new HashMap<>();
            for (int i = 0; i < size; i++) {
                // Each key joins an indexed name with the file name: index 0 with file a.jpeg
                // gives attachment[0]\"; filename=\"a.jpeg.
                String imgPath = compressPaths.get(i);
                File file = new File(imgPath);
                // 创建RequestBody，初始化消息体，类型为form表单
                RequestBody body = RequestBody.create(MultipartBody.FORM, file);
                // 添加到map集合中
                map.put("attachment[" + i + "]\"; filename=\"" + file.getName(), body);
            }
            mPresenter.uploadImgs(token, map);
        }
    }

    @Override
    public void showViewPreConfigList(PreConfigEntity preConfigEntity) {
        this.preConfigEntity = preConfigEntity;
    }

    @Override
    public void showViewAreaList(ArrayList<AreaBean> list, int index) {
        // Fills the area popup at level index with the children returned for the previous pick.
        popupArea.addAll(list, index, true);
    }

    @Override
    public void showViewAddDevice(String msg, String deviceId) {

        // Handles both add and modify results. DeviceEvent is posted for other subscribers, and a
        // non-empty returned id opens DeviceNetworkActivity for that device before this screen
        // finishes.
        dismissLoadPopup(popupLoad);
        showToast(msg);
        EventBus.getDefault().post(new DeviceEvent());
        if (!TextUtils.isEmpty(deviceId))
            startActivity(new Intent(mContext, DeviceNetworkActivity.class).putExtra("device_id", deviceId));
        finish();
    }

    @Override
    public void showViewDeviceInfo(DeviceBean bean) {
        deviceIMEIEt.setText(bean.getDeviceImei());
        projectId = bean.getTaskId();
        taskIdTv.setText(projectId);
        // Each category bean is rebuilt from the device's own id and name, so addDevice validation
        // passes without picking anything again.
        deviceConfig = new PreConfigBean();
        deviceConfig.setId(bean.getId());
        deviceConfig.setName(bean.getTypeName());
        deviceTypeTv.setText(bean.getTypeName());

        ispConfig = new PreConfigBean();
        ispConfig.setId(bean.getIspCode());
        ispConfig.setName(bean.getIspName());

        ispTypeTv.setText(bean.getIspName());
        finalAreaId = bean.getAreaId();

        AddressBean areaList = bean.getAreaList();
        installAreaTv.setText(areaList.toString());
        addressEt.setText(bean.getAddress());
        placeConfig = new PreConfigBean();
        placeConfig.setId(bean.getPlaceId());
        placeConfig.setName(bean.getPlaceName());
        placeTypeTv.setText(bean.getPlaceName());

        latTv.setText(bean.getLatitude());
        lngTv.setText(bean.getLongitude());

        sceneConfig = new PreConfigBean();
        sceneConfig.setId(bean.getSceneId());
        sceneConfig.setName(bean.getSceneName());
        sceneTv.setText(bean.getSceneName());
        buildingConfig = new PreConfigBean();
        buildingConfig.setId(bean.getBuildingId());
        buildingConfig.setName(bean.getBuildingName());
        buildingTypeTv.setText(bean.getBuildingName());
        
        mainUserNameEt.setText(bean.getCustomerName());
        mainUserPhoneEt.setText(bean.getCustomerMobile());
        gatewayConfig = new PreConfigBean();
        gatewayConfig.setId(bean.getGatewayId());
        gatewayConfig.setName(bean.getGatewayName());
        gatewayTypeTv.setText(bean.getGatewayName());
        statusConfig = new PreConfigBean();
        statusConfig.setId(bean.getStatus());
        statusConfig.setName(bean.getStatusText());
        statusTypeTv.setText(bean.getStatusText());

    }

    @Override
    public void showViewCheckDevice(CommonBean<CheckDeviceBean> data) {
        deviceStatus = data.getStatus();
        // Status 0 shows the server's message and leaves the fields alone. Any other status fills
        // carrier, device type and name from the server and locks name and type unless the carrier
        // is 其他. Because save needs exactly 1, a status of 2 would fill the form and still block
        // saving.
        if (deviceStatus==0) {
            showToast(data.getInfo());
        }else {
            CheckDeviceBean bean = data.getData();
            ispConfig = bean.getIspConfig();
            deviceConfig = bean.getDeviceConfig();
            String ispName = ispConfig.getName();
            ispTypeTv.setText(ispName);
            deviceTypeTv.setText(deviceConfig.getName());
            deviceNameEt.setText(bean.getDeviceName());
            if (!"其他".equals(ispName)) {
                deviceNameEt.setEnabled(false);
                deviceTypeTv.setEnabled(false);
            }
        }
        // Unlocks the field that the IMEI watcher locked, whatever the outcome, except when
        // modifying a device, whose IMEI stays locked.
        deviceIMEIEt.setEnabled(TextUtils.isEmpty(deviceId));
    }

    @Override
    public void failedView(String msg, int stateCode, boolean isAddDevice) {
        // Closes the loading popup so a failed request does not leave the screen blocked, and
        // unlocks an IMEI whose check failed.
        dismissLoadPopup(popupLoad);
        deviceIMEIEt.setEnabled(TextUtils.isEmpty(deviceId));
        showToast(msg);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // Only a successful result updates the fields and labels; the search is destroyed in every
        // case, whether or not a location came back.
        if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            LatLng latLng = geoCodeResult.getLocation();
            lat = latLng.latitude;
            lng = latLng.longitude;
            latTv.setText(lat + "");
            lngTv.setText(lng + "");
        }
        locationHelper.destroySearch();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    }
}
