/*
 * Shows a popup for reviewing an alarm: the user picks one of three alarm types, may type an
 * explanation, then confirms or cancels. Confirming calls onClickBtnListener with this window
 * before closing, while cancelling only closes it. getAlarmType and getExplain return the chosen
 * type's label and the trimmed explanation.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BasePopupWindow;

/**
 * 告警复核
 */

public class ReviewPopupWindow extends BasePopupWindow {

    @BindView(R.id.popup_review_anim_layout)
    LinearLayout animLayout;

    @BindView(R.id.popup_review_fire_alarm)
    RadioButton fireAlarmRb;
    @BindView(R.id.popup_review_test)
    RadioButton testAlarmRb;
    @BindView(R.id.popup_review_misreport)
    RadioButton misreportAlarmRb;

    @BindView(R.id.popup_review_explain)
    EditText explainEt;

    public ReviewPopupWindow(Activity context) {
        super(context);
    }

    public ReviewPopupWindow(Activity context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void initView() {
        super.initView();
        // The fire-alarm option starts checked, so getAlarmType has a choice even if the user
        // changes nothing.
        fireAlarmRb.setChecked(true);
    }

    @OnClick({R.id.popup_review_cancel, R.id.popup_review_sure})
    public void onClickBk(View v) {
        // Cancel does nothing in the switch, and both paths reach dismiss() below.
        switch (v.getId()) {
            case R.id.popup_review_cancel:
                break;
            case R.id.popup_review_sure:
                if (onClickBtnListener != null) {
                    // Here the listener runs before dismiss(), the reverse of RemotePopupWindow's
                    // order.
                    onClickBtnListener.onClickBtn(this, v);
                }
                break;
        }
        dismiss();
    }

    @Override
    public View getPopupView() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_review_layout, null);
    }

    @Override
    public View getAnimView() {
        return animLayout;
    }

    @Override
    public Animation getShowAnimation() {
        // Scales up from the centre in 450 ms and back down in 200 ms, the same as the
        // remote-control popup.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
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

    public String getExplain() {
        // The text is trimmed, so input of only spaces gives an empty string.
        return explainEt.getText().toString().trim();
    }

    public String getAlarmType() {
        // Returns the visible label of the first checked option, testing fire, test and misreport
        // in that order. With none checked it returns an empty string.
        if (fireAlarmRb.isChecked()) {
            return fireAlarmRb.getText().toString().trim();
        } else if (testAlarmRb.isChecked()) {
            return testAlarmRb.getText().toString().trim();
        } else if (misreportAlarmRb.isChecked()) {
            return misreportAlarmRb.getText().toString().trim();
        }
        return "";
    }

}
