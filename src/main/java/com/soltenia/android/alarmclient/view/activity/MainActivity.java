/*
 * Hosts the alarm client's main screen: four tabs that each show one fragment in a shared
 * container, plus popups for a pushed alarm and for an app update. initView builds the fragment
 * list, reusing fragments saved across recreation, then registers for EventBus events, starts
 * HeartService and asks the presenter for the latest version. The presenter answers through the
 * IMainView callbacks. The update path runs from showViewVersion to the update popup, then
 * downApk, the progress callbacks and finally installApk. Callbacks that may arrive off the main
 * thread are posted to the main looper through mHandler.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.soltenia.android.alarmclient.AppApplication;
import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.NotifyBean;
import com.soltenia.android.alarmclient.entity.VersionBean;
import com.soltenia.android.alarmclient.event.LoginOutEvent;
import com.soltenia.android.alarmclient.model.MainModel;
import com.soltenia.android.alarmclient.presenter.MainPresenter;
import com.soltenia.android.alarmclient.service.HeartService;
import com.soltenia.android.alarmclient.utils.AlarmHelper;
import com.soltenia.android.alarmclient.view.IMainView;
import com.soltenia.android.alarmclient.view.fragment.AlertFragment;
import com.soltenia.android.alarmclient.view.fragment.DeviceFragment;
import com.soltenia.android.alarmclient.view.fragment.MeFragment;
import com.soltenia.android.alarmclient.view.popupWindow.AlertPopupWindow;
import com.soltenia.android.alarmclient.view.popupWindow.UpdatePopupWindow;
import com.soltenia.android.annotation.BindViews;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.annotation.PermissionCheck;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.BaseApplication;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.event.BaseEvent;
import com.soltenia.android.common.utils.AbsolutePathUtil;
import com.soltenia.android.common.utils.MLog;
import com.soltenia.android.common.utils.PhoneUtil;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.common.utils.StatusBarUtil;
import com.soltenia.android.ioclibrary.EventBus;
import com.soltenia.android.ioclibrary.annotations.Subscribe;
import com.soltenia.android.ioclibrary.enums.ThreadMode;
import com.soltenia.android.zxinglibrary.utils.Constants;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 报警客户端
 * 主页面
 */

public class MainActivity extends BaseActivity<IMainView, MainModel, MainPresenter>
        implements IMainView, BasePopupWindow.OnClickBtnListener, BasePopupWindow.OnPopupDismissListener{

    /**
     * The view binder fills this in the same order as fragments, so index i here is the tab for
     * fragment i; changeFragment depends on that pairing.
     */
    @BindViews(value = {R.id.main_device, R.id.main_alert, R.id.main_exception,R.id.main_me})
    ArrayList<TextView> navigationTvs;
    private FragmentManager fManager;
    private ArrayList<Fragment> fragments;
    private DeviceFragment deviceFragment;
    private AlertFragment alertFragment;
    private AlertFragment exceptionFragment;
    private MeFragment meFragment;
    private SharePreferencesHelper sph;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at zero, so
     * the first press always shows the hint.
     */
    private long exitTime;
    /**
     * Set only when the server reports a newer version; downApk reads it later.
     */
    private String apkDownUrl;
    private UpdatePopupWindow popupUpdate;
    /**
     * Created at the end of initView; showViewDown, showViewDownFinish and failedView post through
     * it, so they depend on initView having finished.
     */
    private Handler mHandler;
    /**
     * Last pushed alarm parsed by showAlertPopup; onClickBtn reads its fields when the alarm
     * popup's confirm button is tapped.
     */
    private NotifyBean notifyBean;
    private AlertPopupWindow popupAlert;

    @Override
    protected void addStatusViewWithColor() {
        StatusBarUtil.addStatusViewWithColor(mContext, Color.TRANSPARENT, false);
    }
    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter(IMainView.class,this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        fManager = getSupportFragmentManager();
        // Fragments saved by onSaveInstanceState under these keys are taken back, so the recreated
        // activity reuses the instances the FragmentManager restores instead of adding new copies.
        if (savedInstanceState!=null){
            deviceFragment = (DeviceFragment)getSupportFragmentManager().getFragment(savedInstanceState,"device_fragment");
            alertFragment=(AlertFragment)getSupportFragmentManager().getFragment(savedInstanceState,"alert_fragment");
            exceptionFragment=(AlertFragment)getSupportFragmentManager().getFragment(savedInstanceState,"exception_fragment");
            meFragment = (MeFragment)getSupportFragmentManager().getFragment(savedInstanceState,"me_fragment");
        }
        // A tab never opened before the screen was recreated has no saved fragment.
        if (deviceFragment==null) deviceFragment= DeviceFragment.newInstance();
        if (alertFragment==null) alertFragment=AlertFragment.newInstance(Constants.FRAGMENT_TYPE_ALERT);
        if (exceptionFragment==null) exceptionFragment=AlertFragment.newInstance(Constants.FRAGMENT_TYPE_EXCEPTION);
        if (meFragment==null) meFragment = MeFragment.newInstance();
        // This order must match navigationTvs and the indexes used in onClickBk: 0 device, 1
        // alert, 2 exception, 3 me.
        fragments.add(deviceFragment);
        fragments.add(alertFragment);
        fragments.add(exceptionFragment);
        fragments.add(meFragment);
        // Opens on the device tab; changeFragment adds it to the container the first time it is
        // shown.
        changeFragment(0);
        EventBus.getDefault().register(this);
        //开启心跳服务
        startService(new Intent(mContext,HeartService.class));
        //检查版本
        mPresenter.checkVersion("android");
        sph=SharePreferencesHelper.getInstance(mContext);
        //推送是否关闭
        int push=sph.getAlarmInfo("push_state",1);
        if (push==0){
            JPushInterface.stopPush(mContext);
        }
        //推送详情弹窗
        Intent intent = getIntent();
        String notifyJson = intent.getStringExtra("notify_content");
        if (!TextUtils.isEmpty(notifyJson)) {
            // Posting through a view delays the popup until that view is attached, because a popup
            // window needs an attached window to anchor to.
            navigationTvs.get(0).post(() -> showAlertPopup(notifyJson));
        }

        // Bound to the main looper so that callbacks arriving on other threads can safely update
        // the popup and views.
        mHandler = new Handler(Looper.getMainLooper());

    }
    @OnClick(value = {R.id.main_device,R.id.main_alert,R.id.main_exception,R.id.main_me})
    public void onClickBk(View view) {
        // Ids outside these four are ignored; each case passes the position of its tab in
        // navigationTvs and fragments.
        switch (view.getId()){
            case R.id.main_device:
                changeFragment(0);
                break;
            case R.id.main_alert:
                changeFragment(1);
                break;
            case R.id.main_exception:
                changeFragment(2);
                break;
            case R.id.main_me:
                changeFragment(3);
                break;
        }
    }
    /**
     * 展示报警详情
     */
    private void showAlertPopup(String notifyJson) {
        // The popup is built once and reused; a later push only replaces notifyBean and the
        // message.
        if (popupAlert == null) {
            popupAlert = new AlertPopupWindow(mContext);
            popupAlert.setStyle(2);
            popupAlert.setOnClickBtnListener(this);
            popupAlert.setOnPopupDismissListener(this);
        }
        notifyBean = new Gson().fromJson(notifyJson, NotifyBean.class);
        popupAlert.setMessage(notifyBean.getNotifyText());
        popupAlert.showPopupWindow();
    }
    /**
     * 检查更新弹窗
     */
    private void showUpdatePopup(String info) {
        // Built once and reused, with this activity as both click and dismiss listener, so
        // onClickBtn and onPopupDismiss handle its buttons.
        if (popupUpdate == null) {
            popupUpdate = new UpdatePopupWindow(mContext);
            popupUpdate.setOnClickBtnListener(this);
            popupUpdate.setOnPopupDismissListener(this);
        }
        popupUpdate.setInfo(info);
        popupUpdate.showPopupWindow();
    }

    /**
     * 改变fragment
     */
    private void changeFragment(int position){
        // Example: tapping the alert tab while device is shown calls changeFragment(1). The alert
        // TextView becomes selected, and the loop hides fragments 0, 2 and 3 and deselects their
        // tabs. It then adds fragment 1 to main_frame if it is not there yet, and shows it.
        TextView textView = navigationTvs.get(position);
        // Tapping the tab that is already selected does nothing and starts no transaction.
        if (textView.isSelected())return;
        textView.setSelected(true);
        final int size = fragments.size();
        for (int i=0;i<size;i++){
            Fragment fragment=fragments.get(i);
            if (fragment==null)continue;
            if (position==i){
                // A fragment is added to the container only the first time it is shown; after that
                // it is only shown or hidden, so its view state survives tab switches.
                if (!fragment.isAdded()){
                    fManager.beginTransaction().add(R.id.main_frame,fragment).commit();
                }
                fManager.beginTransaction().show(fragment).commit();
            }else {
                navigationTvs.get(i).setSelected(false);
                fManager.beginTransaction().hide(fragment).commit();
            }
        }
    }
    @Subscribe(thread = ThreadMode.MAIN)
    public void onEvent(LoginOutEvent event){
        MLog.mLog("loginOut");
        mPresenter.loginOut(sph.getPhoneNumber(),sph.getPwd(),sph.getUserType(),
                JPushInterface.getRegistrationID(mContext));
    }
    @Subscribe(thread = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        showToast("用户被占线，请重新登录!");
        sph.loginOut();
        stopService(new Intent(mContext, HeartService.class));
        startActivity(new Intent(mContext, LoginActivity.class));
        int size = AppApplication.activities.size();
        for (int i = 0; i < size; i++) {
            AppApplication.activities.get(i).finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the update popup is showing, back is consumed and has no effect.
                if (popupUpdate != null && popupUpdate.isShowing()) {
                    return true;
                }
                long time = System.currentTimeMillis();
                // Two presses within 2000 ms send the task to the background instead of finishing
                // the activity. For example, presses at t and t+1500 leave the app, while presses
                // at t and t+2500 show the hint again.
                if (time - exitTime > 2000) {
                    showToast("再按一次退出程序");
                    exitTime = time;
                } else {
                    moveTaskToBack(true);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the destroyed activity receives no further
        // events.
        EventBus.getDefault().unRegister(this);
    }

    @Override
    public void showViewVersion(VersionBean bean) {
        // The update popup appears only when the server's version code is strictly greater than
        // the installed one.
        if (bean.getVersionCode() > PhoneUtil.getVersionCode(mContext)) {
            apkDownUrl = bean.getDownUrl();
            String info = bean.getInfo();
            // Posted through a view so the popup is shown on the main thread once the view is
            // attached.
            navigationTvs.get(0).post(() -> showUpdatePopup(info));
        }
    }
    @Override
    public void showViewLoginOut() {
        sph.loginOut();
        stopService(new Intent(mContext, HeartService.class));
        // Only this activity finishes here, whereas the BaseEvent handler finishes every tracked
        // activity.
        finish();
    }
    @Override
    public void showViewDown(long fileSize, long downloadSize) {
        // Progress updates stop once downloadSize reaches fileSize; showViewDownFinish handles
        // completion.
        if (fileSize > downloadSize) {
            mHandler.post(() -> popupUpdate.updateProgress((int) fileSize, (int) downloadSize));
        }
    }
    @Override
    public void showViewDownFinish(String path) {
        // Installation is started on the main thread through mHandler.
        mHandler.post(() -> installApk(new File(path)));
    }
    @Override
    public void failedView(String msg,int code,boolean clear) {
        // A failed download reports from a worker thread; the update button comes back for a retry.
        mHandler.post(() -> {
            showToast(msg);
            if (popupUpdate != null) popupUpdate.setSureTvEnable(true);
        });
    }

    @Override
    public int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only fragments already added to the manager are saved; initView creates the rest anew
        // when the activity is recreated.
        if (deviceFragment!=null&&deviceFragment.isAdded())getSupportFragmentManager().putFragment(outState,"device_fragment",deviceFragment);
        if (alertFragment!=null&&alertFragment.isAdded())getSupportFragmentManager().putFragment(outState,"alert_fragment",alertFragment);
        if (exceptionFragment!=null&&exceptionFragment.isAdded())getSupportFragmentManager().putFragment(outState,"exception_fragment",exceptionFragment);
        if (meFragment!=null&&meFragment.isAdded())getSupportFragmentManager().putFragment(outState,"me_fragment",meFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClickBtn(BasePopupWindow popupWindow, View view) {
        // One listener serves both popups; the popup's type and the tapped button's id pick the
        // action.
        if (popupWindow instanceof AlertPopupWindow) {
            if (view.getId() == R.id.popup_alert_sure) {
                Intent intent = new Intent(mContext, AlertDetailActivity.class);
                // These extras come from the most recent push parsed in showAlertPopup.
                intent.putExtra("device_id", notifyBean.getDeviceId())
                        .putExtra("address", notifyBean.getAddress())
                        .putExtra("alarmTypeText", notifyBean.getAlarmText())
                        .putExtra("lat", notifyBean.getLat())
                        .putExtra("lng", notifyBean.getLng())
                        .putExtra("alarm_id", notifyBean.getAlarmId());
                startActivity(intent);
            }
        } else if (popupWindow instanceof UpdatePopupWindow) {
            if (view.getId() == R.id.popup_update_sure) {
                // The button is disabled so a second tap cannot start another download; failedView
                // enables it again.
                popupUpdate.setSureTvEnable(false);
                downApk();
            }
        }
    }

    @Override
    public void onPopupDismiss(BasePopupWindow popupWindow, int type) {
        if (popupWindow instanceof AlertPopupWindow) {
            // Dismissing the alarm popup stops the alarm through AlarmHelper, while dismissing the
            // update popup calls BaseApplication.killAll.
            AlarmHelper.getInstance().stopAlarm();
        } else if (popupWindow instanceof UpdatePopupWindow) {
            BaseApplication.killAll();
        }
    }

    @PermissionCheck(requestCode = 2, permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void downApk() {
        MLog.mLog("apkDonwUrl = "+apkDownUrl);
        // Switches the popup to its progress view before the presenter starts the download, so the
        // showViewDown updates have something to fill.
        popupUpdate.showProgress();
        mPresenter.downApk(apkDownUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (2 == requestCode) {
            // Only the first result is checked, since the request names a single permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downApk();
            } else {
                showToast("更新apk需要系统权限，不然无法更新");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data;
            // 判断版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7.0 a plain file URI may not be passed to another app, so a content
                // URI from AbsolutePathUtil with read permission is used; older versions take the
                // file URI directly.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                data = AbsolutePathUtil.getUriForFile(mContext, file);
            } else {
                data = Uri.fromFile(file);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            // Every activity that can handle the install intent is explicitly granted read and
            // write access to the URI.
            List<ResolveInfo> resInfoList = mContext.getPackageManager()
                    .queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                mContext.grantUriPermission(packageName, data,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            failedView("安装失败", 0, true);
        }
    }
}
