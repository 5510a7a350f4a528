/*
 * Supplies the shared start-up and tear-down sequence for screens built on a view, model and
 * presenter trio. onCreate first tints the status bar, then sets the subclass layout and binds
 * annotated views. It then asks the subclass for its presenter, and only after that calls
 * initView, so initView can use both the bound views and mPresenter. onDestroy calls the
 * presenter's destroy and drops it; the toast and visibility helpers are shared conveniences.
 */
package com.soltenia.android.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.soltenia.android.common.apt.ButterKnife;
import com.soltenia.android.common.utils.StatusBarUtil;

public abstract class BaseActivity<V extends IBaseView, M extends BaseModel, P extends BasePresenter<V, M>>
        extends AppCompatActivity {

    protected Activity mContext;

    protected P mPresenter;

    public abstract int layoutId();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract P initPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;

        addStatusViewWithColor();

        setContentView(layoutId());

        // bind runs after setContentView, so the layout from layoutId() is already attached to the
        // activity when views are looked up.
        ButterKnife.bind(this);
        mPresenter = initPresenter();

        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an initPresenter that returned null; clearing the field drops the
        // activity's hold on the presenter.
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    protected void addStatusViewWithColor() {
        StatusBarUtil.addStatusViewWithColor(this, Color.parseColor("#0580D5"), true);
    }

    protected void statusBarLightMode() {
        StatusBarUtil.statusBarLightMode(this);
    }

    public void showToast(String msg) {
        showToastCenter(msg);
    }

    public void showToastCenter(String msg){
        Toast mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public void showView(View view) {
        // Visibility is changed only when it differs, so showing an already visible view does
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View view) {
        hideView(view, View.GONE);
    }

    private void hideView(View view, int flag) {
        // Only a VISIBLE view is changed, so a view that is already INVISIBLE stays INVISIBLE
        // rather than becoming GONE.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(flag);
        }
    }
}
