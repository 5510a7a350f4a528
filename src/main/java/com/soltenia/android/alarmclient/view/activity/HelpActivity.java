/*
 * Shows the help list screen. initView sets the title and attaches a linear layout manager and an
 * adapter over an empty list. It then reads the stored token and asks the presenter for the help
 * list. The presenter answers through showViewHelp, which hands the entries to the adapter, or
 * through failedView, which toasts any non-empty message. The adapter must exist before the
 * request goes out, because the success callback writes straight into it.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.HelpAdapter;
import com.soltenia.android.alarmclient.entity.HelpBean;
import com.soltenia.android.alarmclient.model.HelpModel;
import com.soltenia.android.alarmclient.presenter.HelpPresenter;
import com.soltenia.android.alarmclient.view.IHelpView;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.utils.SharePreferencesHelper;

import java.util.ArrayList;

public class HelpActivity
        extends BaseActivity<IHelpView, HelpModel, HelpPresenter>
        implements IHelpView {

    @BindView(R.id.title_bar_title)
    TextView titleTv;
    @BindView(R.id.help_recycler)
    RecyclerView helpRecycler;

    private SharePreferencesHelper sph;
    private String token;
    private LinearLayoutManager layoutManager;
    private HelpAdapter helpAdapter;

    @Override
    public int layoutId() {
        return R.layout.activity_help;
    }

    @Override
    public HelpPresenter initPresenter() {
        return new HelpPresenter(IHelpView.class, this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("帮助");

        layoutManager = new LinearLayoutManager(mContext);
        helpRecycler.setLayoutManager(layoutManager);
        ArrayList<HelpBean> data = new ArrayList<>();
        // Starting with an empty list gives the recycler an adapter from the first layout pass;
        // entries only arrive later, through showViewHelp.
        helpAdapter = new HelpAdapter(mContext, data);
        helpRecycler.setAdapter(helpAdapter);

        sph = SharePreferencesHelper.getInstance(mContext);
        token = sph.getToken();

        mPresenter.getHelpList(token, true);
    }

    @OnClick({R.id.title_bar_left_ib})
    public void onClickBk(View view) {
        // Only the back button is bound to this method, so the switch has one case and any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.title_bar_left_ib:
                onBackPressed();
                break;
        }
    }

    @Override
    public void showViewHelp(ArrayList<HelpBean> list, boolean isRefresh) {
        helpAdapter.addAll(list, isRefresh);
    }

    @Override
    public void failedView(String msg, int code, boolean isCanConnect) {
        if (!TextUtils.isEmpty(msg)) showToast(msg);
    }
}
