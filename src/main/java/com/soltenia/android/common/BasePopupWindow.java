/*
 * Wraps a PopupWindow whose content view, animated view and show and dismiss animations come from
 * subclass hooks. The constructor calls those hooks before the subclass constructor body runs,
 * then builds the window, and calls initView last. As a result, fields a subclass sets in its own
 * constructor are not yet set inside the hooks or initView. Showing places the window by anchor
 * view, by view id or centred on the content area, then plays the show animation. Dismissing plays
 * the dismiss animation first when there is one, and isShowing follows these calls.
 */
package com.soltenia.android.common;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.soltenia.android.common.apt.ButterKnife;

import java.lang.reflect.Field;

public abstract class BasePopupWindow {

    protected Activity mContext;

    protected PopupWindow mPopupWindow;

    protected View mPopupView, mAnimView, mDisAnimView;

    protected Animation showAnimation, disAnimation;

    protected OnItemSelectedListener onItemSelectedListener;

    protected OnPopupDismissListener onPopupDismissListener;

    protected OnClickBtnListener onClickBtnListener;

    protected boolean isShowing;

    public BasePopupWindow(Activity mContext) {
        // Defaults to a window as wide and tall as its parent window.
        this(mContext, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Activity mContext, int width, int height) {
        this.mContext = mContext;
        this.mPopupView = getPopupView();
        ButterKnife.bind(this, mPopupView);
        this.mAnimView = getAnimView();
        this.mDisAnimView = getAnimView();
        showAnimation = getShowAnimation();
        disAnimation = getDisAnimation();
        mPopupWindow = new PopupWindow(mPopupView, width, height);
        // Outside touch plus focus lets a touch outside the window or the back key close it; the
        // non-null background drawable is set too, since older platform versions only honour
        // outside touches when a background exists.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // Style 0 switches off the window's own enter and exit animation, leaving the show and
        // dismiss Animations as the only motion.
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        initView();
    }

    public abstract View getPopupView();

    public abstract View getAnimView();

    public abstract Animation getShowAnimation();

    public abstract Animation getDisAnimation();

    protected void initView() {

    }

    public void showPopupWindow() {
        try2ShowPopup(0, null);
    }

    public void showPopupWindow(int viewId) {
        try2ShowPopup(viewId, null);
    }

    public void showPopupWindow(View view) {
        try2ShowPopup(0, view);
    }

    /**
     * The public overloads pass either an id or a view, never both. A view alone puts the window
     * just below it, an id alone centres it over that view, and neither centres it over the
     * activity's content area.
     */
    private void try2ShowPopup(int viewId, View view) {
        if (viewId == 0 && view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Example: an anchor at screen (100, 400) with height 48 puts the window's top-left at
            // (92, 448), 8 pixels left of the anchor and flush with its bottom edge.
            mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    location[0] - 8, location[1] + view.getHeight());
        }
        if (viewId != 0 && view == null) {
            mPopupWindow.showAtLocation((View) mContext.findViewById(viewId),
                    Gravity.CENTER, 0, 0);
        }
        if (viewId == 0 && view == null) {
            mPopupWindow.showAtLocation((View) mContext.findViewById(Window.ID_ANDROID_CONTENT),
                    Gravity.CENTER, 0, 0);
        }
        if (showAnimation != null && mAnimView != null) {
            // Clearing first stops any running animation on the view, so the show animation starts
            // from its first frame.
            mAnimView.clearAnimation();
            mAnimView.startAnimation(showAnimation);
        }
        isShowing = true;
    }

    public void dismiss() {
        // With a dismiss animation, the window closes only in onAnimationEnd, after the animation
        // finishes; isShowing turns false at once either way.
        if (disAnimation != null && mAnimView != null) {
            disAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mPopupWindow.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mAnimView.clearAnimation();
            mAnimView.startAnimation(disAnimation);
        } else {
            mPopupWindow.dismiss();
        }
        isShowing = false;
    }

    /**
     * Sets PopupWindow's private mLayoutInScreen field to need by reflection and returns early
     * below API 21; a missing field or refused access is only printed, leaving the window as it
     * was.
     */
    public void fitPopupWindowOverStatusBar(boolean need) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(mPopupWindow, need);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    protected void showView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void hideView(View view) {
        hideView(view, View.GONE);
    }

    protected void hideView(View view, int flag) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(flag);
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Only updates the flag; it neither shows nor dismisses the window.
     */
    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public void setOnPopupDismissListener(OnPopupDismissListener onPopupDismissListener) {
        this.onPopupDismissListener = onPopupDismissListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BasePopupWindow mPopup, View v, int position);
    }

    public interface OnPopupDismissListener {
        void onPopupDismiss(BasePopupWindow mPopup, int type);
    }

    public interface OnClickBtnListener {
        void onClickBtn(BasePopupWindow mPopup, View v);
    }
}
