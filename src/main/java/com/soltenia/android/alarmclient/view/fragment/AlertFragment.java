/*
 * Shows a paged, filterable list of alarm or exception records and opens a detail screen for a
 * tapped record. initView reads the fragment type from the arguments to choose the status filter,
 * loads credentials from SharePreferencesHelper and asks the presenter for page 1. The presenter
 * answers through showViewAlert or failedView. The state tabs, the exception-type popup,
 * pull-to-refresh, AlertEvent messages and the Enter key each reset page to 1 and request a
 * replacement list, while scrolling down requests the next page and appends it. The page, status,
 * state and isLoading fields are shared request state: every request reads them, and the two
 * callbacks settle them.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.AlertAdapter;
import com.soltenia.android.alarmclient.adapter.ProjectAdapter;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.ProjectBean;
import com.soltenia.android.alarmclient.event.AlertEvent;
import com.soltenia.android.alarmclient.model.AlertModel;
import com.soltenia.android.alarmclient.presenter.AlertPresenter;
import com.soltenia.android.alarmclient.view.IAlertView;
import com.soltenia.android.alarmclient.view.activity.AlertDetailActivity;
import com.soltenia.android.alarmclient.view.activity.SearchActivity;
import com.soltenia.android.alarmclient.view.popupWindow.ProjectPopupWindow;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseFragment;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.PhoneUtil;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.common.utils.StatusBarUtil;
import com.soltenia.android.ioclibrary.EventBus;
import com.soltenia.android.ioclibrary.annotations.Subscribe;
import com.soltenia.android.ioclibrary.enums.ThreadMode;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;

public class AlertFragment extends BaseFragment<IAlertView, AlertModel, AlertPresenter> implements
		BaseRecyclerAdapter.OnClickItemListener, IAlertView, SwipeRefreshLayout.OnRefreshListener, View.OnKeyListener {

	@BindView(R.id.status_bar_view)
	View statusBarView;
	@BindView(R.id.title_bar_layout)
	ConstraintLayout titleLayout;
	@BindView(R.id.title_bar_title)
	TextView titleTv;
	@BindView(R.id.title_bar_left_ib)
	ImageButton titleLeftIb;
	@BindView(R.id.title_bar_right_tv)
	TextView titleRightTv;
	@BindView(R.id.alert_all)
	TextView allTv;
	@BindView(R.id.alert_viewed)
	TextView viewedTv;
	@BindView(R.id.alert_not_viewed)
	TextView notViewedTv;
	@BindView(R.id.alert_refresh_layout)
	SwipeRefreshLayout refreshLayout;
	@BindView(R.id.alert_recycler)
	RecyclerView alertRecycler;
	private SharePreferencesHelper sph;
	private LinearLayoutManager layoutManager;
	private AlertAdapter alertAdapter;
	@BindView(R.id.alert_app_bar_layout)
	AppBarLayout appBarLayout;
	@BindView(R.id.alert_exception_type_layout)
	LinearLayout exceptionTypeLayout;
	@BindView(R.id.alert_exception_type_tv)
	TextView exceptionTypeTv;
	private ProjectPopupWindow popupException;
	private String token;
	private String userId;
	/**
	 * 1-based page of the last request. A scroll load increments it, and failedView decrements it
	 * again if that load fails.
	 */
	private int page;
	/**
	 * Category filter: "alarm" for the alert type, otherwise the id of the chosen exception type,
	 * starting at "100". It stays null if the fragment type matches neither constant.
	 */
	private String status;
	/**
	 * Handling-state filter set by the three tabs: "all", "doOver" or "untreated".
	 */
	private String state;
	/**
	 * While true, the scroll listener starts no new page request; showViewAlert and failedView
	 * clear it.
	 */
	private boolean isLoading;
	/**
	 * Popup choices, built only for the exception type. It stays null for the alert type, so
	 * showPopupProject does nothing there.
	 */
	private ArrayList<ProjectBean> exceptions;
	private int userType;

	@Override
	public int layoutId() {
		return R.layout.fragment_alert;
	}

	/**
	 * The type is stored in the arguments Bundle, which the framework keeps when it recreates the
	 * fragment; initView reads it back, with -1 as the default.
	 */
	public static AlertFragment newInstance(int fragmentType) {
		Bundle bundle = new Bundle();
		bundle.putInt("fragment_type", fragmentType);
		AlertFragment alertFragment = new AlertFragment();
		alertFragment.setArguments(bundle);
		return alertFragment;
	}

	@Override
	public AlertPresenter initPresenter() {
		return new AlertPresenter(IAlertView.class, this);
	}

	@Override
	public void initView(@Nullable Bundle savedInstanceState) {
		titleLayout.setBackgroundColor(ActivityCompat.getColor(mContext, R.color.colorMain));
		((LinearLayout.LayoutParams) statusBarView.getLayoutParams()).height = StatusBarUtil.getStatusBarHeight(mContext);
		// Arguments are set only by newInstance; a fragment built any other way gets null here and
		// throws.
		int fragmentType = getArguments().getInt("fragment_type", -1);
		if (Constants.FRAGMENT_TYPE_ALERT == fragmentType) {
			titleTv.setText("告警");
			status = "alarm";
			hideView(exceptionTypeLayout);
		} else if (Constants.FRAGMENT_TYPE_EXCEPTION == fragmentType) {
			titleTv.setText("异常");
			status = "100";
			showView(exceptionTypeLayout);
			// The id of each bean becomes the status when that bean is picked in the popup. The
			// first one matches the initial status "100".
			exceptions = new ArrayList<>();
			ProjectBean projectBean = new ProjectBean();
			projectBean.setId("100");
			projectBean.setTitle("全部异常");
			exceptions.add(projectBean);
			projectBean = new ProjectBean();
			projectBean.setId("event");
			projectBean.setTitle("事件");
			exceptions.add(projectBean);
			projectBean = new ProjectBean();
			projectBean.setId("abnormal");
			projectBean.setTitle("故障");
			exceptions.add(projectBean);

		}
		hideView(titleLeftIb);
		// The "all" tab starts selected to match state = "all" below, because onClickBk ignores
		// taps on a tab that is already selected.
		allTv.setSelected(true);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(this);
		layoutManager = new LinearLayoutManager(mContext);
		alertRecycler.setLayoutManager(layoutManager);
		ArrayList<ArrayList<DynamicBean>> alertLists = new ArrayList<>();
		alertAdapter = new AlertAdapter(mContext, alertLists);
		// Reserves one footer row for the load-more indicator; failedView redraws it as the last
		// adapter item.
		alertAdapter.setFootCount(1);
		alertAdapter.setOnClickItemListener(this);
		alertRecycler.setAdapter(alertAdapter);
		page = 1;
		sph = SharePreferencesHelper.getInstance(mContext);
		token = sph.getToken();
		userId = sph.getUserId();
		state = "all";
		userType = sph.getUserType();
		mPresenter.getAlertList(token, userId, status, state, page, "", userType, true);
		isLoading = true;
		alertRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only downward scrolls can trigger a load. The bottom counts as reached when the
				// first visible position plus the attached child count covers the item count. For
				// example, first visible 15 with 6 children and 21 items gives 21 >= 21, so the
				// next page is requested and appended because isClearList is false.
				if (dy > 0) {
					int lastItem = layoutManager.findFirstVisibleItemPosition();
					int itemCount = layoutManager.getItemCount();
					int childCount = layoutManager.getChildCount();
					alertAdapter.setLoadMoreStatus(1);
					if (!isLoading && lastItem + childCount >= itemCount) {
						isLoading = true;
						page++;
						mPresenter.getAlertList(token, userId, status, state, page, "", userType, false);
					}
				}
			}
		});
		EventBus.getDefault().register(this);
	}

	/**
	 * One handler serves all five views bound by AlertFragment$$ViewBinder and tells them apart by
	 * id.
	 */
	@OnClick({R.id.alert_all, R.id.alert_viewed, R.id.alert_not_viewed, R.id.alert_search, R.id.alert_exception_type_layout})
	public void onClickBk(View v) {
		switch (v.getId()) {
			case R.id.alert_all:
				if (v.isSelected()) {
					return;
				}
				allTv.setSelected(true);
				viewedTv.setSelected(false);
				notViewedTv.setSelected(false);
				// A new state filter restarts at page 1 and replaces the list (isClearList true).
				// isLoading blocks scroll loads until that page arrives.
				isLoading = true;
				page = 1;
				state = "all";
				mPresenter.getAlertList(token, userId, status, state, page, "", userType, true);
				break;
			case R.id.alert_viewed:
				if (v.isSelected()) {
					return;
				}
				allTv.setSelected(false);
				viewedTv.setSelected(true);
				notViewedTv.setSelected(false);
				isLoading = true;
				page = 1;
				state = "doOver";
				mPresenter.getAlertList(token, userId, status, state, page, "", userType, true);
				break;
			case R.id.alert_not_viewed:
				if (v.isSelected()) {
					return;
				}
				allTv.setSelected(false);
				viewedTv.setSelected(false);
				notViewedTv.setSelected(true);
				isLoading = true;
				page = 1;
				state = "untreated";
				mPresenter.getAlertList(token, userId, status, state, page, "", userType, true);
				break;
			case R.id.alert_search:
				// Passes the current status and state filters to SearchActivity and animates from
				// the tapped view as a shared element named by the transform_name string.
				ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext, v, getStringResources(mContext, R.string.transform_name));
				startActivity(new Intent(mContext, SearchActivity.class)
						.putExtra("status", status)
						.putExtra("state", state).putExtra("start_type", Constants.START_ACTIVITY_SEARCH_ALERT), options.toBundle());
				break;
			case R.id.alert_exception_type_layout:
				showPopupProject(v);
				break;
			default:
				break;
		}

	}

	@Override
	public void onClickItem(BaseRecyclerAdapter baseRecAdapter, View view, int parentPos, int itemPos) {
		// The same listener serves the list adapter and the popup's ProjectAdapter, so the adapter
		// type decides whether a record was tapped or an exception type was chosen.
		if (baseRecAdapter instanceof AlertAdapter) {
			switch (view.getId()) {
				case R.id.item_alert_layout:
					String alarmId = "";
					String deviceId = "";
					String address = "";
					String alarmTypeText = "";
					double lat = 0;
					double lng = 0;
					// A record is a list of field/value pairs, and parentPos picks the record.
					// Fields that are not found keep their defaults: empty strings, and 0 for the
					// coordinates.
					ArrayList<DynamicBean> dynamicBeanArrayList = alertAdapter.getList().get(parentPos);
					int alertCount = 0;
					for (DynamicBean dynamicBean : dynamicBeanArrayList) {
						String field = dynamicBean.getField();
						if ("alarmId".equals(field)) {
							alarmId = dynamicBean.getValue();
							alertCount++;
						}
						if ("id".equals(field)) {
							deviceId = dynamicBean.getValue();
							alertCount++;
						}
						if ("address".equals(field)) {
							String value = dynamicBean.getValue();
							// Only the part between the first and second ':' is passed on; "a:b:c"
							// gives "b". A value with nothing after a colon is not passed.
							String[] addressParts = value.split(":");
							if (addressParts.length >= 2) address = addressParts[1];
							alertCount++;
						}
						if ("latitude".equals(field)) {
							String value = dynamicBean.getValue();
							if (!TextUtils.isEmpty(value)) {
								// Empty values keep 0; a non-numeric value makes parseDouble throw
								// NumberFormatException.
								lat = Double.parseDouble(value);
							}
							alertCount++;
						}
						if ("longitude".equals(field)) {
							String value = dynamicBean.getValue();
							if (!TextUtils.isEmpty(value)) {
								lng = Double.parseDouble(value);
							}
							alertCount++;
						}
						if ("alarmTypeText".equals(field)) {
							alarmTypeText = dynamicBean.getValue();
							alertCount++;
						}
						// all six fields found, stop scanning
						if (alertCount >= 6) {
							break;
						}
					}
					startActivity(new Intent(mContext, AlertDetailActivity.class).putExtra("position", parentPos)
							.putExtra("device_id", deviceId).putExtra("address", address)
							.putExtra("alarmTypeText", alarmTypeText).putExtra("lat", lat)
							.putExtra("lng", lng)
							.putExtra("alarm_id", alarmId));
					break;
			}
		} else if (baseRecAdapter instanceof ProjectAdapter) {
			// parentPos indexes exceptions, the same list handed to the popup, so the chosen id
			// becomes the status and page 1 is reloaded with the current state tab kept.
			popupException.dismiss();
			ProjectBean projectBean = exceptions.get(parentPos);
			exceptionTypeTv.setText(projectBean.getTitle());
			status = projectBean.getId();
			isLoading = true;
			page = 1;
			mPresenter.getAlertList(token, userId, status, state, page, "", userType, true);
		}

	}

	/**
	 * The popup is created once with the exception list and this fragment as its item listener;
	 * later calls only show it again, anchored to v.
	 */
	private void showPopupProject(View v) {
		if (exceptions == null) {
			return;
		}
		if (exceptions.size() <= 0) {
			return;
		}
		if (popupException == null) {
			popupException = new ProjectPopupWindow(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupException.notifyAdapter(exceptions, true);
			popupException.setOnItemListener(this);
		}
		popupException.showPopupWindow(v);
	}

	/**
	 * Runs on the main thread because it changes the adapter and its views. An added alert reloads
	 * page 1, and a reviewed alert removes its record from the list.
	 */
	@Subscribe(thread = ThreadMode.MAIN)
	public void onEvent(AlertEvent event) {
		switch (event.getEventType()) {
			case Constants.EVENT_TYPE_ALERT_ADD:
				isLoading = true;
				page = 1;
				mPresenter.getAlertList(token, userId, status, state, page, "", userType, true);
				break;
			case Constants.EVENT_TYPE_ALERT_REVIEW:
				String alarmId = event.getAlarmId();
				ArrayList<ArrayList<DynamicBean>> lists = alertAdapter.getList();
				int listSize = lists.size();
				int listPos = -1;
				// The break only leaves the current record, so the scan continues and the last
				// record with a matching alarmId is removed. With no match, listPos stays -1 and
				// nothing changes.
				for (int i = 0; i < listSize; i++) {
					ArrayList<DynamicBean> dynamicBeanArrayList = lists.get(i);
					for (DynamicBean dynamicBean : dynamicBeanArrayList) {
						if (dynamicBean.getField().equals("alarmId")) {
							if (dynamicBean.getValue().equals(alarmId)) {
								listPos = i;
								break;
							}
						}
					}
				}
				if (listPos >= 0) {
					alertAdapter.getList().remove(listPos);
					// Updates only the removed row instead of refreshing the whole list.
					alertAdapter.notifyItemRemoved(listPos);
				}
				break;
		}
	}


	@Override
	public void showViewAlert(ArrayList<ArrayList<DynamicBean>> alertList, boolean isClearList) {
		// Clearing isLoading lets scrolling load again, and status 0 replaces the 1 that the
		// scroll listener set on the footer.
		isLoading = false;
		refreshLayout.setRefreshing(false);
		alertAdapter.setLoadMoreStatus(0);
		alertAdapter.addAll(alertList, isClearList);
	}

	@Override
	public void failedView(String msg, int type, boolean isClearList) {
		if (!TextUtils.isEmpty(msg)) {
			showToast(msg);
		}
		isLoading = false;
		refreshLayout.setRefreshing(false);
		// A failed next-page load rolls page back, so the next scroll asks for the same page
		// again. For example, page 3 fails, page becomes 2, and the next scroll requests 3. A
		// failed replacement load empties the list instead.
		if (!isClearList) {
			page--;
		} else {
			alertAdapter.getList().clear();
			alertAdapter.notifyDataSetChanged();
		}
		if (Constants.HTTP_NET_ERROR == type) {
			alertAdapter.setLoadMoreStatus(2);
		} else if (alertAdapter.getList().size() > 0) {
			alertAdapter.setLoadMoreStatus(0);
		} else {
			alertAdapter.setLoadMoreStatus(3);
		}
		// The footer is the last adapter item, so this redraws it with the status chosen above.
		alertAdapter.notifyItemChanged(alertAdapter.getItemCount() - 1);
	}


	@Override
	public void onRefresh() {
		// Keeps the current status and state filters and replaces the list; showViewAlert or
		// failedView stops the spinner.
		isLoading = true;
		page = 1;
		mPresenter.getAlertList(token, userId, status, state, page, "", userType, true);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in initView, so events stop reaching this fragment once its
		// views are gone.
		EventBus.getDefault().unRegister(this);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts only on key release, so one Enter press sends one search with the trimmed text as
		// the keyword and replaces the list. Returning false leaves the event to other handlers.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			PhoneUtil.hideKeyboard(mContext);
			page = 1;
			EditText editText = (EditText) v;
			String searchText = editText.getText().toString().trim();
			mPresenter.getAlertList(token, userId, status, state, page, searchText, userType, true);
		}
		return false;
	}
}
