/*
 * Shows an update dialog that scales in from its centre and displays a message, plus an optional
 * progress bar with a megabyte count. Callers set the text with setInfo, toggle the progress
 * views, and pass byte counts to updateProgress during a download. Confirm is passed to the
 * inherited onClickBtnListener without closing the dialog, while cancel only closes it. initView
 * makes this object the window's dismiss listener, so every close clears isShowing and reports to
 * onPopupDismissListener.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BasePopupWindow;

public class UpdatePopupWindow extends BasePopupWindow implements PopupWindow.OnDismissListener {

    @BindView(R.id.popup_update_anim_layout)
    LinearLayout animLayout;
    @BindView(R.id.popup_update_info)
    TextView infoTv;
    @BindView(R.id.popup_update_progress)
    ProgressBar progressBar;
    @BindView(R.id.popup_update_sure)
    TextView sureTv;

    @BindView(R.id.popup_update_size)
    TextView sizeTv;


    public UpdatePopupWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        super.initView();
        mPopupWindow.setOnDismissListener(this);

    }

    @Override
    public View getPopupView() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_update_layout, null);
    }

    @OnClick({R.id.popup_update_cancel, R.id.popup_update_sure})
    public void onClickBk(View view) {
        // Cancel closes without notifying the button listener. Confirm notifies but leaves the
        // dialog open, so the caller decides when to dismiss it.
        switch (view.getId()) {
            case R.id.popup_update_cancel:
                dismiss();
                return;
            case R.id.popup_update_sure:
                break;
            default:
                return;
        }

        if (onClickBtnListener != null) {
            onClickBtnListener.onClickBtn(UpdatePopupWindow.this, view);
        }

    }

    @Override
    public View getAnimView() {
        return animLayout;
    }

    @Override
    public Animation getShowAnimation() {
        // Grows from zero to full size about its own centre over 450 ms. On dismiss it shrinks
        // back the same way in 200 ms.
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        sa.setDuration(450);
        sa.setInterpolator(new DecelerateInterpolator());
        return sa;
    }

    @Override
    public Animation getDisAnimation() {
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        sa.setDuration(200);
        sa.setInterpolator(new AccelerateInterpolator());
        return sa;

    }

    public void setInfo(String info) {
        infoTv.setText(info);
    }

    public void updateProgress(int fileSize, int downloadSize) {
        // Max is set before progress so the value is not clamped to an older maximum. For example,
        // 2097152 and 1048576 fill half the bar and show "1.00MB/2.00MB".
        progressBar.setMax(fileSize);
        progressBar.setProgress(downloadSize);
        sizeTv.setText(int2Mb(downloadSize) + "/" + int2Mb(fileSize));
    }

    private String int2Mb(int size) {
        // Divides the byte count by 1024 twice, so 1572864 becomes "1.50MB". The format uses the
        // default locale's decimal sign.
        float result = size * 1.0f / 1024 / 1024;
        return String.format("%.2f", result) + "MB";
    }


    public void showProgress() {
        showView(progressBar);
        showView(sizeTv);
    }

    public void hideProgress() {
        hideView(progressBar);
        hideView(sizeTv);
    }


    public void setSureTvEnable(boolean enable) {
        sureTv.setEnabled(enable);
    }

    @Override
    public void onDismiss() {
        // Runs for every close, including ones not started by cancel, and always reports code 0.
        isShowing = false;
        if (onPopupDismissListener != null) {
            onPopupDismissListener.onPopupDismiss(UpdatePopupWindow.this,0);
        }
    }
}
