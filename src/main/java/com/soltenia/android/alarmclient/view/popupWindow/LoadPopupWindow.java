/*
 * Shows a loading popup whose only adjustable part is a message line. The layout is inflated from
 * popup_load_layout. The anim view and both animations are null, so this window supplies no
 * animation of its own.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BasePopupWindow;

/**
 * 加载dialog
 */

public class LoadPopupWindow extends BasePopupWindow {

    @BindView(R.id.popup_load_msg)
    TextView messageTv;

  public LoadPopupWindow(Activity context) {
        super(context);
    }

    public LoadPopupWindow(Activity context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public View getAnimView() {
        return null;
    }

    @Override
    public Animation getShowAnimation() {
        return null;
    }

    @Override
    public Animation getDisAnimation() {
        return null;
    }

    @Override
    public View getPopupView() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_load_layout, null);
    }

    /**
     * 设置提示信息
     *
     * @param msg
     */
    public void setMessage(String msg) {
        // messageTv is set only by the binder, so binding must be done before this is called.
        messageTv.setText(msg);
    }
}
