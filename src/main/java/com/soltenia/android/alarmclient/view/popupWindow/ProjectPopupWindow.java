/*
 * Shows a single list of ProjectBean items in a popup that drops down from above. initView builds
 * the list with a divider and an empty ProjectAdapter. Callers then feed it through notifyAdapter
 * and receive taps through the listener set with setOnItemListener.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.ProjectAdapter;
import com.soltenia.android.alarmclient.entity.ProjectBean;
import com.soltenia.android.alarmclient.utils.ZXUtils;
import com.soltenia.android.alarmclient.view.widget.RecycleViewDivider;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * 项目选择
 */

public class ProjectPopupWindow extends BasePopupWindow {

    @BindView(R.id.popup_project_anim_layout)
    LinearLayout animLayout;

    @BindView(R.id.popup_project_recycler)
    RecyclerView projectRecycler;

    /**
     * The adapter is created in initView and is null before that, so notifyAdapter and
     * setOnItemListener must come after initView.
     */
    private ProjectAdapter adapter;

    public ProjectPopupWindow(Activity context) {
        super(context);
    }

    public ProjectPopupWindow(Activity context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void initView() {
        super.initView();
        //recycler
        projectRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        projectRecycler.addItemDecoration(new RecycleViewDivider(mContext, 0));

        // The adapter starts empty, and rows arrive only through notifyAdapter.
        ArrayList<ProjectBean> list = new ArrayList<>();
        adapter = new ProjectAdapter(mContext, list);
        projectRecycler.setAdapter(adapter);
    }

    @Override
    public View getPopupView() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_project_layout, null);
    }

    @Override
    public View getAnimView() {
        return animLayout;
    }

    @Override
    public Animation getShowAnimation() {
        // Slides from ZXUtils.dp2px(mContext, 350) above the rest position down to 0 in 450 ms.
        // The overshoot interpolator with tension 1.0 carries it slightly past rest before it
        // settles.
        TranslateAnimation animation = new TranslateAnimation(
                0, 0, -ZXUtils.dp2px(mContext, 350), 0);
        animation.setDuration(450);
        animation.setInterpolator(new OvershootInterpolator(1.0f));
        return animation;
    }

    @Override
    public Animation getDisAnimation() {
        // Slides back up by the same offset in 300 ms, accelerating as it goes.
        TranslateAnimation animation = new TranslateAnimation(0,
                0, 0, -ZXUtils.dp2px(mContext, 350));
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    public void notifyAdapter(ArrayList<ProjectBean> list, boolean isClear) {
        // isClear goes straight to the adapter's addAll.
        adapter.addAll(list, isClear);
    }

    public void setOnItemListener(BaseRecyclerAdapter.OnClickItemListener listener) {
        adapter.setOnClickItemListener(listener);
    }

}
