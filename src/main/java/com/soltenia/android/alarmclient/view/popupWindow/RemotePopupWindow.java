/*
 * Shows a remote-control popup with seven command buttons, a cancel button and a consent checkbox.
 * A command goes through only when the checkbox is ticked. The window then dismisses and hands the
 * clicked view to the inherited onClickBtnListener, which has to tell the commands apart by view
 * id. The popup scales in from its centre and shrinks back there on dismiss.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BasePopupWindow;

/**
 * 远程控制
 */

public class RemotePopupWindow extends BasePopupWindow {

    @BindView(R.id.popup_remote_anim_layout)
    LinearLayout animLayout;

    /**
     * This is the consent checkbox, and every command button is refused while it is unchecked.
     */
    @BindView(R.id.popup_remote_agree)
    CheckBox agreeCb;

    public RemotePopupWindow(Activity context) {
        super(context);
    }

    public RemotePopupWindow(Activity context, int width, int height) {
        super(context, width, height);
    }

    @OnClick({R.id.popup_remote_cancel, R.id.popup_remote_start,
            R.id.popup_remote_stop, R.id.popup_remote_power_failure,
            R.id.popup_remote_power_up, R.id.popup_remote_restart,
            R.id.popup_remote_reset, R.id.popup_remote_silencing})
    public void onClickBk(View v) {
        // Cancel just dismisses the window, while the seven command ids share one branch.
        switch (v.getId()) {
            case R.id.popup_remote_cancel:
                dismiss();
                break;
            case R.id.popup_remote_start:
            case R.id.popup_remote_stop:
            case R.id.popup_remote_power_failure:
            case R.id.popup_remote_power_up:
            case R.id.popup_remote_restart:
            case R.id.popup_remote_reset:
            case R.id.popup_remote_silencing:
                // An unchecked box keeps the window open and only shows the toast.
                if (!agreeCb.isChecked()) {
                    Toast.makeText(mContext, "同意协议后才能操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                // dismiss() runs before the listener is notified. The listener receives this
                // window plus the clicked button.
                dismiss();
                // With no listener set, a command just closes the window.
                if (onClickBtnListener != null) {
                    onClickBtnListener.onClickBtn(this, v);
                }
                break;
        }
    }

    @Override
    public View getPopupView() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_remote_layout, null);
    }

    @Override
    public View getAnimView() {
        return animLayout;
    }

    @Override
    public Animation getShowAnimation() {
        // Grows from 0 to full size in both axes over 450 ms, pivoting on the view's centre (0.5
        // of its own width and height).
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(450);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    @Override
    public Animation getDisAnimation() {
        // Shrinks back to 0 around the same centre in 200 ms.
        ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

}
