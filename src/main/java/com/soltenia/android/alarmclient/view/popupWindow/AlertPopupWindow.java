/*
 * A confirmation popup with a title, a message and two buttons that scales in from its center over
 * 450 ms and out over 200 ms. Sure notifies the button listener and then closes; cancel only
 * closes. Every dismissal, whatever its cause, is reported through onPopupDismiss, and setStyle(2)
 * swaps in fixed title and button texts.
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
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BasePopupWindow;

public class AlertPopupWindow extends BasePopupWindow implements PopupWindow.OnDismissListener {
    @BindView(R.id.popup_alert_anim_layout)
    LinearLayout animLayout;
    @BindView(R.id.popup_alert_info)
    TextView infoTv;
    @BindView(R.id.popup_alert_title)
    TextView titleTv;
    @BindView(R.id.popup_alert_sure)
    TextView sureTv;
    @BindView(R.id.popup_alert_cancel)
    TextView cancelTv;
    private int style;

    public AlertPopupWindow(Activity context) {
        super(context);

    }

    public AlertPopupWindow(Activity context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void initView() {
        super.initView();
        // Registering here makes onDismiss run on every close of mPopupWindow, including closes
        // from cancel and sure; mPopupWindow must already exist after super.initView().
        mPopupWindow.setOnDismissListener(this);
    }

    @Override
    public View getPopupView() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_alert_layout, null);
    }

    @OnClick({R.id.popup_alert_cancel, R.id.popup_alert_sure})
    public void onClickBk(View view) {
        switch (view.getId()) {
            case R.id.popup_alert_cancel:
                // Cancel never reaches the button listener; callers learn of it only through the
                // dismiss callback.
                dismiss();
                break;
            case R.id.popup_alert_sure:
                if (onClickBtnListener != null) {
                    onClickBtnListener.onClickBtn(this, view);
                }
                dismiss();
                break;
        }

    }

    @Override
    public View getAnimView() {
        return animLayout;
    }

    @Override
    public Animation getShowAnimation() {
        // Scales both axes from 0 to full size around the view's center, so the box grows outward
        // from the middle.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(450);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    @Override
    public Animation getDisAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setMessage(String msg) {
        infoTv.setText(msg);
    }

    public int getStyle() {
        return style;
    }

    /**
     * Only style 2 changes any text, replacing the title and both button labels; any other value
     * is only stored. Because the title is overwritten, setTitle must come after setStyle(2) to
     * keep a custom title.
     */
    public void setStyle(int style) {
        this.style = style;
        if (2 == style) {
            sureTv.setText("查看");
            cancelTv.setText("忽略");
            titleTv.setText("告警");
        }
    }

    /**
     * The second argument is always 0 here.
     */
    @Override
    public void onDismiss() {
        if (onPopupDismissListener != null) {
            onPopupDismissListener.onPopupDismiss(this, 0);
        }
    }
}
