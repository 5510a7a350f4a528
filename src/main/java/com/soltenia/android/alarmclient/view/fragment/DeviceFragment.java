/*
 * Shows a paged device list with five status tabs and a project filter, driven by a presenter.
 * initView seeds a shared request map and asks for projects; showViewProjects then adds the
 * project filter and requests page 1, and showViewDevices or failedView ends each request. The
 * params map, page, status and isLoading are shared state: click, scroll, key and event handlers
 * mutate params in place, then call getDeviceList with isRefresh true to replace the list or false
 * to append. The projects list keeps an all-projects entry with id "-1" at index 0.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.DeviceAdapter;
import com.soltenia.android.alarmclient.adapter.ProjectAdapter;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.entity.ProjectBean;
import com.soltenia.android.alarmclient.entity.ReportBean;
import com.soltenia.android.alarmclient.event.DeviceEvent;
import com.soltenia.android.alarmclient.event.RemoveDeviceEvent;
import com.soltenia.android.alarmclient.event.UpdateDeviceUserEvent;
import com.soltenia.android.alarmclient.model.DeviceModel;
import com.soltenia.android.alarmclient.presenter.DevicePresenter;
import com.soltenia.android.alarmclient.view.IDeviceView;
import com.soltenia.android.alarmclient.view.activity.AddDeviceActivity;
import com.soltenia.android.alarmclient.view.activity.DeviceDetailActivity;
import com.soltenia.android.alarmclient.view.activity.DeviceInActivity;
import com.soltenia.android.alarmclient.view.activity.SearchActivity;
import com.soltenia.android.alarmclient.view.popupWindow.AlbumPopupWindow;
import com.soltenia.android.alarmclient.view.popupWindow.ProjectPopupWindow;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.BindViews;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseFragment;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.MLog;
import com.soltenia.android.common.utils.PhoneUtil;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.common.utils.StatusBarUtil;
import com.soltenia.android.ioclibrary.EventBus;
import com.soltenia.android.ioclibrary.annotations.Subscribe;
import com.soltenia.android.ioclibrary.enums.ThreadMode;
import com.soltenia.android.zxinglibrary.utils.Constants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the presenter's view, the click handler for both the device and project adapters, the
 * button handler for the add-device popup and a key listener. Most of these entry points end in a
 * getDeviceList call on the same params map.
 */
public class DeviceFragment extends BaseFragment<IDeviceView, DeviceModel, DevicePresenter> implements
		BaseRecyclerAdapter.OnClickItemListener, IDeviceView, BasePopupWindow.OnClickBtnListener, View.OnKeyListener {

	// status_bar_view
	@BindView(R.id.status_bar_view)
	View statusBarView;

	// title
	@BindView(R.id.title_bar_title)
	TextView titleTv;
	@BindView(R.id.title_bar_right_tv)
	TextView titleRightTv;
	@BindView(R.id.title_bar_left_ib)
	ImageButton titleLeftIb;

	@BindView(R.id.device_refresh_iv)
	ImageView refreshIv;

	// tab
	@BindViews({R.id.device_tab_all_layout, R.id.device_tab_online_layout, R.id.device_tab_outline_layout, R.id
			.device_tab_exception_layout, R.id.device_tab_unknown_layout	})
	ArrayList<LinearLayout> tabLayouts;
	@BindViews({R.id.device_tab_all_tv, R.id.device_tab_online_tv, R.id.device_tab_outline_tv, R.id
			.device_tab_exception_tv, R.id.device_tab_unknown_tv	})
	ArrayList<TextView> tabTvs;
	@BindViews({R.id.device_tab_all_count, R.id.device_tab_online_count, R.id.device_tab_outline_count, R.id
			.device_tab_exception_count, R.id.device_tab_unknown_count	})
	ArrayList<TextView> tabCountTvs;

	@BindView(R.id.device_tab_refresh_layout)
	LinearLayout refreshLayout;

	@BindView(R.id.device_recycler)
	RecyclerView deviceRecycler;

	@BindView(R.id.device_project)
	TextView projectTv;

	@BindView(R.id.device_app_bar_layout)
	AppBarLayout appBarLayout;

	// adapter
	private DeviceAdapter deviceAdapter;
	private LinearLayoutManager layoutManager;

	/**
	 * True while a device request is pending. The scroll listener only asks for the next page when
	 * it is false, and showViewDevices and failedView clear it.
	 */
	private boolean isLoading;
	/**
	 * page is the 1-based page number and status is the tab filter; both are copied into params
	 * before each request, since the requests take only params.
	 */
	private int page, status, userType;
	private String token, userId, projectId, keyword, projectIdsJson;
	private ArrayList<ProjectBean> projects;
	/**
	 * One map is reused for every device request and mutated in place, so values such as projectId
	 * and status carry over from earlier selections unless a handler overwrites them.
	 */
	private HashMap<String, Object> params;
	private SharePreferencesHelper sph;
	private ProjectPopupWindow popupProject;
	private AlbumPopupWindow popupAlbum;
	/**
	 * Holds one id-only ProjectBean per real project, leaving out the "-1" entry. Its JSON form,
	 * projectIdsJson, is sent as projectId when all projects are selected.
	 */
	private ArrayList<ProjectBean> projectIds;

	public DeviceFragment() {
	}

	/**
	 * Arguments are set to an empty Bundle, so getArguments() is non-null for instances made here.
	 */
	public static DeviceFragment newInstance() {
		Bundle args = new Bundle();
		DeviceFragment fragment = new DeviceFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public DevicePresenter initPresenter() {
		return new DevicePresenter(IDeviceView.class, this);
	}

	@Override
	public int layoutId() {
		return R.layout.fragment_device;
	}

	@Override
	public void initView(@Nullable Bundle savedInstanceState) {
		// 获取手机系统状态栏高度，自定义title的要求高出系统状态栏
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
		layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext);

		titleTv.setText("设备");
		hideView(titleLeftIb);

		sph = SharePreferencesHelper.getInstance(mContext);
		// Only user type 1 gets the add-device entry in the title bar.
		if (sph.getUserType() == 1) {
			showView(titleRightTv);
			titleRightTv.setText("添加设备");
		}

		// 注册消息
		EventBus.getDefault().register(this);

		// 初始化参数
		params = new HashMap<>();
		// 创建layoutManager、adapter
		layoutManager = new LinearLayoutManager(mContext);
		deviceRecycler.setLayoutManager(layoutManager);
		ArrayList<ArrayList<DynamicBean>> deviceList = new ArrayList<>();
		deviceAdapter = new DeviceAdapter(mContext, deviceList);
		deviceAdapter.setFootCount(1);// 底部数量
		deviceAdapter.setOnClickItemListener(this);
		deviceRecycler.setAdapter(deviceAdapter);

		// Tab 0 is marked selected to match the initial status 100, the value every all-tab
		// handler sends.
		tabTvs.get(0).setSelected(true); // 默认选中第一个
		tabCountTvs.get(0).setSelected(true);
		token = sph.getToken();

		page = 1;
		// Starting with isLoading true keeps the scroll listener from paging before the first list
		// arrives.
		isLoading = true;
		projectId = sph.getProjectId();

		userType = sph.getUserType();
		userId = sph.getUserId();
		// 100 is the status sent for the all tab; the online, offline, exception and unknown tabs
		// send 1, 0, 2 and 3.
		status = 100;
		keyword = "";

		// No projectId is put here. showViewProjects adds it once the project list arrives, and
		// only then requests devices.
		params.put("token", token);
		params.put("userId", userId);
		params.put("isClientUser", userType);
		params.put("status", status);
		params.put("page", page);
		params.put("keyword", keyword);

		// 初始调用接口
		mPresenter.getProjects(token, userType);

		deviceRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (dy > 0) { // 向下滑动
					int lastPosition = layoutManager.findFirstVisibleItemPosition();//当前可见的第一个item的position
					int allCount = layoutManager.getItemCount(); //所有条目数量
					int childCount = layoutManager.getChildCount();//当前可见的条目数量，包括占位条目
					// Every downward scroll sets load-more status 1 before the end check.
					deviceAdapter.setLoadMoreStatus(1);
					// Pages only when no request is pending and the visible window reaches the
					// item count. For example, first visible 15 with 6 children and 21 items gives
					// 21 >= 21. isLoading is set first so later scroll events skip until the
					// response.
					if (!isLoading && lastPosition + childCount >= allCount) {
						// 到底加载
						isLoading = true;
						// page is raised before the request; failedView lowers it again if this
						// append fails.
						page += 1;
						params.put("page", page);
						mPresenter.getDeviceList(params, false);
					}
				}
			}
		});
	}

	/**
	 * 获取项目列表
	 */
	private void getProjectList(String json) {
		// Rebuilds projects with the "-1" all-projects entry at index 0, then one Gson-parsed
		// entry per element of the JSON array, and builds projectIds with an id-only copy of each.
		// A JSONException leaves both lists partly filled and projectIdsJson unchanged.
		projects = new ArrayList<>();
		ProjectBean projectBean = new ProjectBean();
		projectBean.setId("-1");
		projectBean.setTitle("全部项目");
		projects.add(projectBean);
		projectIds = new ArrayList<>();

		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				Object o = array.get(i);
				ProjectBean bean = new Gson().fromJson(o.toString(), ProjectBean.class);
				projects.add(bean);
				ProjectBean idBean = new ProjectBean();
				idBean.setId(bean.getId());
				projectIds.add(idBean);
			}
			projectIdsJson = new Gson().toJson(projectIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@OnClick({R.id.device_project, R.id.device_tab_refresh_layout, R.id.device_tab_all_layout, R.id
			.device_tab_exception_layout, R.id.device_tab_online_layout, R.id.device_tab_outline_layout, R.id
			.device_tab_unknown_layout, R.id.title_bar_right_tv, R.id.device_refresh_iv, R.id.device_search})
	public void onClickBk(View view) {
		// Each tab case resets page to 1, sets its status and requests a replaced list, so
		// switching tabs starts from the first page of that status with the current project
		// filter.
		switch (view.getId()) {
			case R.id.device_refresh_iv: // 刷新
				// The icon stays disabled until showViewDevices or failedView re-enables it, which
				// blocks repeated taps while a request runs.
				refreshIv.setEnabled(false);
				changeTabs(0);
				page = 1;
				status = 100;
				params.put("page", page);
				params.put("status", status);
				// Reloads projects instead of devices; showViewProjects then rebuilds the project
				// filter and requests page 1 itself.
				mPresenter.getProjects(token, userType);

				startRefreshAnim();
				break;
			case R.id.device_search: // 跳转搜索
				ActivityOptionsCompat optionsCompat =
						ActivityOptionsCompat.makeSceneTransitionAnimation(mContext, view,
								getStringResources(mContext, R.string.transform_name));
				// projectIdsJson is null until a project list has loaded, so the search screen may
				// get a null extra.
				startActivity(new Intent(mContext, SearchActivity.class).putExtra("project_ids_json",
						projectIdsJson).putExtra("start_type", Constants.START_ACTIVITY_SEARCH_DEVICE),
						optionsCompat.toBundle());
				break;
			case R.id.device_tab_refresh_layout: // 全部刷新
				changeTabs(0);
				page = 1;
				status = 100;
				// Stays disabled until one of the response handlers re-enables it.
				refreshLayout.setEnabled(false);
				params.put("page", page);
				params.put("status", status);
				mPresenter.getDeviceList(params, true);
				break;
			case R.id.device_tab_all_layout: // 全部
				changeTabs(0);
				page = 1;
				status = 100;
				params.put("page", page);
				params.put("status", status);
				mPresenter.getDeviceList(params, true);
				break;
			case R.id.device_tab_online_layout: // 在线
				changeTabs(1);
				page = 1;
				status = 1;
				params.put("page", page);
				params.put("status", status);
				mPresenter.getDeviceList(params, true);
				break;
			case R.id.device_tab_outline_layout: // 离线
				changeTabs(2);
				page = 1;
				status = 0;
				params.put("page", page);
				params.put("status", status);
				mPresenter.getDeviceList(params, true);
				break;
			case R.id.device_tab_exception_layout: // 异常
				changeTabs(3);
				page = 1;
				status = 2;
				params.put("page", page);
				params.put("status", status);
				mPresenter.getDeviceList(params, true);
				break;
			case R.id.device_tab_unknown_layout: // 未知
				changeTabs(4);
				page = 1;
				status = 3;
				params.put("page", page);
				params.put("status", status);
				mPresenter.getDeviceList(params, true);
				break;
			case R.id.device_project: // 项目列表
				// Before the list loads, or with only the all-projects entry, there is no project.
				if (projects == null || projects.size() <= 1) {
					showToast("当前用户不存在项目");
					return;
				}
				showPopupProject(view);

				break;
			case R.id.title_bar_right_tv: // 添加设备
				showPopupAlbum();

				break;
			default:
				break;
		}
	}

	/**
	 * 开始刷新动画
	 */
	private void startRefreshAnim() {
		// Rotates the icon one full turn about its own centre in 1000 ms at constant speed. It
		// plays once and does not wait for the request to finish.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1000);
		refreshIv.startAnimation(rotateAnimation);
	}

	/**
	 * 显示添加设备弹窗
	 */
	private void showPopupAlbum() {
		// The popup is created and configured on first use and reused afterwards.
		if (popupAlbum == null) {
			popupAlbum = new AlbumPopupWindow(mContext);
			popupAlbum.setOnClickBtnListener(this);
			popupAlbum.setPopupType(AlbumPopupWindow.POPUP_TYPE_ADD_DEVICE);
		}
		popupAlbum.showPopupWindow();
	}

	/**
	 * 项目列表弹窗选择
	 */
	private void showPopupProject(View view) {
		// Created once, with the projects list current at that moment; later calls only show it
		// below the clicked view.
		if (popupProject == null) {
			popupProject = new ProjectPopupWindow(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
					.LayoutParams.WRAP_CONTENT);
			popupProject.notifyAdapter(projects, true);
			popupProject.setOnItemListener(this);
		}
		popupProject.showPopupWindow(view);
	}

	/**
	 * 切换tab
	 */
	private void changeTabs(int position) {
		// Tapping the selected tab skips the loop, though the callers still send their request.
		if (tabTvs.get(position).isSelected()) {// 已选中则不再切换状态
			return;
		}
		int size = tabTvs.size();
		// Selects the text and count at position and clears the others, so one tab pair is left
		// selected for any valid index.
		for (int i = 0; i < size; i++) {
			TextView tab = tabTvs.get(i);
			TextView tabCount = tabCountTvs.get(i);
			if (i == position) {
				tab.setSelected(true);
				tabCount.setSelected(true);
			} else {
				tab.setSelected(false);
				tabCount.setSelected(false);
			}
		}
	}

	// ##############################EventBus##############################

	/**
	 * 接收eventBus传过来的消息
	 *
	 * @param event
	 */
	@Subscribe(thread = ThreadMode.MAIN)
	public void onEvent(DeviceEvent event) {
		// 刷新设备列表
		page = 1;
		// Only page is reset, so the current status and projectId in params are reused.
		params.put("page", page);
		mPresenter.getDeviceList(params, true);
	}

	/**
	 * 移除某个设备
	 *
	 * @param deviceEvent
	 */
	@Subscribe(thread = ThreadMode.MAIN)
	public void onEvent(RemoveDeviceEvent deviceEvent) {
		// Scans each row for its "id" field and takes the second colon-separated part ("x:42"
		// gives "42"). The first row whose id equals the event's id is removed.
		ArrayList<ArrayList<DynamicBean>> list = deviceAdapter.getList();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// 每条设备
			ArrayList<DynamicBean> deviceFields = list.get(i);
			String deviceId = "";
			for (DynamicBean field : deviceFields) {
				if ("id".equals(field.getField())) {
					// 获取deviceId
					String[] split = field.getValue().split(":");
					// A value with no colon leaves deviceId empty.
					if (split.length >= 2) deviceId = split[1];
					break;
				}
			}

			// 如果deviceId相同，则从列表中移除
			if (deviceId.equals(deviceEvent.getDeviceId())) {
				// Removing and returning at once keeps index i valid against the stored size; only
				// the first match is removed.
				list.remove(i);
				deviceAdapter.notifyItemRemoved(i);
				return;
			}
		}

	}

	/**
	 * 设备用户更新
	 *
	 * @param deviceEvent
	 */
	@Subscribe(thread = ThreadMode.MAIN)
	public void onEvent(UpdateDeviceUserEvent deviceEvent) {
		// 刷新设备列表
		page = 1;
		params.put("page", page);
		// Same page-1 reload as for DeviceEvent, keeping the current status and project.
		mPresenter.getDeviceList(params, true);
	}

	// ###############################BaseRecyclerAdapter###########################

	@Override
	public void onClickItem(BaseRecyclerAdapter adapter, View view, int position, int childPosition) {
		if (adapter instanceof DeviceAdapter) {
			// position indexes deviceAdapter's list directly.
			ArrayList<DynamicBean> list = deviceAdapter.getList().get(position); // 获取list
			if (view.getId() == R.id.item_device_layout) {
				// 获取deviceId
				String deviceId = "", deviceImgJson = "", isSelfInstall = "", typeId = "";
				// 判断list中是否包含id
				int size = list.size();
				// The scan stops once four fields have been read. An id without a colon is not
				// counted, so in that case the scan runs to the end of the row.
				int count = 0; // 已获取到的字段数
				for (int i = 0; i < size; i++) {
					DynamicBean bean = list.get(i);
					String field = bean.getField();
					if ("id".equals(field)) {
												String[] split = bean.getValue().split(":");
						if (split.length >= 2) { // 防止格式不符导致闪退
							deviceId = split[1];
							count += 1;
						}
					}
					if ("attachment".equals(field)) {
						deviceImgJson = bean.getValue();
						count += 1;
					}
					if ("isSelfInstall".equals(field)) {
						isSelfInstall = bean.getValue();
						count += 1;
					}
					if ("typeId".equals(field)) {
						typeId = bean.getValue();
						count += 1;
					}
					if (count >= 4) {
						break;
					}
				}
				// 跳转设备详情
				if (TextUtils.isEmpty(deviceId)) {
					// A row without a usable id opens nothing.
					return;
				}
				Intent deviceDetails = new Intent(mContext, DeviceDetailActivity.class).putExtra("device_id", deviceId)
						.putExtra("isSelfInstall", isSelfInstall);
				// img_json is added only when non-empty, while isSelfInstall and type_id are put
				// even when empty.
				if (!TextUtils.isEmpty(deviceImgJson)) {
					deviceDetails.putExtra("img_json", deviceImgJson);
				}
				deviceDetails.putExtra("type_id", typeId);
				startActivity(deviceDetails);
			}
		} else if (adapter instanceof ProjectAdapter) {
			if (view.getId() == R.id.item_project_layout) {
				// position indexes projects, so index 0 is the "-1" entry.
				ProjectBean projectBean = projects.get(position);
				if ("-1".equals(projectBean.getId())) { // 选中全部项目
					// For all projects, the id-list JSON goes into projectId and the saved
					// selection is cleared, so the next project load falls back to all projects.
					params.put("projectId", projectIdsJson);
					sph.setProjectJson("");
				} else {
					String projectJson = new Gson().toJson(projectBean);
					params.put("projectId", projectBean.getId());
					// The chosen project is saved as JSON so showViewProjects can restore it after
					// the next project load.
					sph.setProjectJson(projectJson);
				}
				// 获取列表
				page = 1;
				params.put("page", page);
				mPresenter.getDeviceList(params, true);
				// 修改当前项目title
				projectTv.setText(projectBean.getTitle());
				// 隐藏弹窗
				popupProject.dismiss();
			}
		}
	}

	// ###############################IDeviceView###########################

	@Override
	public void showViewDevices(ListBean<ArrayList<DynamicBean>> bean, boolean isRefresh) {
		// Ends the pending request so scrolling can page again, and re-enables both refresh
		// controls disabled by the click handlers.
		isLoading = false;
		refreshIv.setEnabled(true);
		refreshLayout.setEnabled(true);
		ReportBean report = bean.getReport();
		// The report's counts fill the tab counts in tab order 0 to 4.
		tabCountTvs.get(0).setText(report.getDeviceTotal() + ""); // 全部
		tabCountTvs.get(1).setText(report.getDeviceOnline() + ""); // 在线
		tabCountTvs.get(2).setText(report.getDeviceOutline() + ""); // 离线
		tabCountTvs.get(3).setText(report.getDeviceError() + ""); // 异常
		tabCountTvs.get(4).setText(report.getDeviceUnKnow() + ""); // 未知

		// isRefresh tells the adapter whether to replace or append. Load-more status then becomes
		// 0 if rows exist, or 3 if the list is empty.
		deviceAdapter.addAll(bean.getTasks(), isRefresh);
		if (deviceAdapter.getList().size() > 0) {
			deviceAdapter.setLoadMoreStatus(0);
		} else { // 无数据
			deviceAdapter.setLoadMoreStatus(3);
		}
	}

	@Override
	public void showViewProjects(ArrayList<ProjectBean> projects) {
		// 处理projects
		if (this.projects == null) {
			// The same list object is reused and refilled, with the "-1" entry ahead of the
			// server's projects.
			this.projects = new ArrayList<>();
		}
		this.projects.clear();
		ProjectBean projectBean = new ProjectBean();
		projectBean.setId("-1");
		projectBean.setTitle("全部项目");
		this.projects.add(projectBean);
		this.projects.addAll(projects);

		if (projectIds == null) {
			projectIds = new ArrayList<>();
		}
		projectIds.clear();

		// 构造projectIds
		int size = projects.size();
		for (int i = 0; i < size; i++) {
			projectBean = new ProjectBean();
			projectBean.setId(projects.get(i).getId());
			projectIds.add(projectBean);
		}
		projectIdsJson = new Gson().toJson(projectIds);
		String projectJson = sph.getProjectJson();
		if (!TextUtils.isEmpty(projectJson)) {// 之前存储有当前选择的项目
			ProjectBean projectBeanLast = new Gson().fromJson(projectJson, ProjectBean.class);
			int i = 0;
			// If the saved project's id is still among the loaded ids, it becomes the filter:
			// saved id 7 with ids [3, 7] stops at i = 1. If it is not found, i ends equal to size
			// and the all-projects id list is used.
			for (; i < size; i++) { // 查找之前选择的项目是否在当前项目列表中
				if (projectIds.get(i).getId().equals(projectBeanLast.getId())) {
					params.put("projectId", projectBeanLast.getId());
					projectTv.setText(projectBeanLast.getTitle());
					break;
				}
			}
			if (i >= size) { // projectJson的项目id不存在当前项目列表中，使用全部项目
				params.put("projectId", projectIdsJson);
				projectTv.setText("全部项目");
			}
		} else {
			params.put("projectId", projectIdsJson);
			projectTv.setText("全部项目");
		}
		// The log copy drops token; params itself keeps it.
		HashMap<String, Object> logParams = new HashMap<>(params);
		logParams.remove("token");
		MLog.mLog("params = " + logParams);
		// This replacing request is what fills the list after initView and after a tap on the
		// refresh icon.
		mPresenter.getDeviceList(params, true); // 获取设备列表
	}

	@Override
	public void failedView(String msg, int code, boolean isRefresh) {
		isLoading = false;
		refreshIv.setEnabled(true);
		refreshLayout.setEnabled(true);
		if (!TextUtils.isEmpty(msg)) {
			showToast(msg);
		}

		// A failed append undoes the page increment: page 3 goes back to 2, so the next scroll
		// asks for 3 again. A failed refresh empties the list instead.
		if (!isRefresh) {
			page -= 1;
		} else {
			deviceAdapter.getList().clear();
			deviceAdapter.notifyDataSetChanged();
		}
		// Load-more status 2 is used when code equals Constants.HTTP_NET_ERROR; other failures use
		// 0 or 3, depending on whether rows remain.
		if (Constants.HTTP_NET_ERROR == code) {
			deviceAdapter.setLoadMoreStatus(2);
		} else {
			if (deviceAdapter.getList().size() > 0) {
				deviceAdapter.setLoadMoreStatus(0);
			} else { // 无数据
				deviceAdapter.setLoadMoreStatus(3);
			}
		}
		// Redraws the last adapter item so its load-more state is updated.
		deviceAdapter.notifyItemChanged(deviceAdapter.getItemCount() - 1);
	}

	// ################################BasePopupWindow#########################

	@Override
	public void onClickBtn(BasePopupWindow popupWindow, View view) {
		if (popupWindow instanceof AlbumPopupWindow) {
			// projects.get(1) is the first real project after the "-1" entry, so at least two
			// entries are needed; the new device is added to that project.
			if (projects.size() < 2) {
				showToast("个人项目不存在，无法添加设备");
				return;
			}
			ProjectBean projectBean = projects.get(1);
			// Camera opens AddDeviceActivity and photo opens DeviceInActivity, both with the same
			// project id. Other button ids do nothing.
			switch (view.getId()) {
				case R.id.popup_album_camera: // 相机添加
					startActivity(new Intent(mContext,
							AddDeviceActivity.class).putExtra("project_id", projectBean.getId()));
					break;
				case R.id.popup_album_photo: // 相册添加
					startActivity(new Intent(mContext, DeviceInActivity.class).putExtra("project_id",
							projectBean.getId()));
					break;
			}
		}
	}

	// #####################OnDestroyView##################

	@Override
	public void onDestroyView() {
		// Unregistering pairs with the register call in initView, so events stop reaching this
		// fragment once its view is gone.
		super.onDestroyView();

		// 解绑eventBus
		EventBus.getDefault().unRegister(this);
	}

	// ####################Edit键盘控制##################################

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Reacts only to key-up of Enter, so one press triggers one page-1 reload with the current
		// params. Returning false leaves the event to other handlers.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) { // 回车事件的处理
			PhoneUtil.hideKeyboard(mContext); // 隐藏键盘
			page = 1;
			params.put("page", page);
			mPresenter.getDeviceList(params, true);
		}
		return false;
	}
}
