/*
 * Gives fragments the same view/model/presenter lifecycle as the activity base, spread across
 * fragment callbacks. onCreateView inflates the layout, binds views to it, captures the host
 * activity as mContext and creates the presenter. onViewCreated then calls initView, so initView
 * sees both the views and the presenter. onDestroyView destroys and drops the presenter, tying its
 * life to the fragment's view rather than to the fragment, so a fragment whose view is rebuilt
 * gets a fresh presenter.
 */
package com.soltenia.android.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.soltenia.android.common.apt.ButterKnife;

public abstract class BaseFragment<V extends IBaseView, M extends BaseModel, P extends BasePresenter<V, M>>
        extends Fragment {

    protected Activity mContext;

    protected P mPresenter;

    public abstract int layoutId();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract P initPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(layoutId(), container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        mPresenter = initPresenter();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    /**
     * Resolves the string through the given activity's application context; the parameter hides
     * the field of the same name.
     */
    public String getStringResources(Activity mContext, int resId) {
        return mContext.getApplicationContext().getResources().getString(resId);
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
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View view) {
        hideView(view, View.GONE);
    }

    /**
     * flag is the visibility to apply, for example View.INVISIBLE to keep the view's layout space;
     * a view that is not VISIBLE is left untouched.
     */
    public void hideView(View view, int flag) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(flag);
        }
    }
}
