/*
 * A two-choice popup with a cancel option that slides up from 650dp below in 500 ms and back down
 * in 200 ms. setPopupType relabels the two choices for either the album type or the add-device
 * type, and every click is reported to the button listener before the popup closes.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.utils.ZXUtils;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BasePopupWindow;

public class AlbumPopupWindow extends BasePopupWindow {

    @BindView(R.id.popup_album_camera)
    TextView cameraTv;
    @BindView(R.id.popup_album_photo)
    TextView photoTv;
    @BindView(R.id.popup_album_anim_layout)
    LinearLayout animLayout;

    /**
     * The values setPopupType accepts; any other value leaves the labels as they are.
     */
    public static final int POPUP_TYPE_ALBUM = 0;
    public static final int POPUP_TYPE_ADD_DEVICE = 1;

    public AlbumPopupWindow(Activity context) {
        super(context);
    }

    /**
     * Only this constructor applies the album labels; the one-argument form keeps whatever text
     * the layout holds. Calling setPopupType here needs cameraTv and photoTv to be bound by the
     * time the super constructor returns.
     */
    public AlbumPopupWindow(Activity context, int width, int height) {
        super(context, width, height);
        setPopupType(POPUP_TYPE_ALBUM);
    }

    /**
     * Cancel also reaches the listener, which can tell the buttons apart by view id; the popup
     * then always dismisses, with or without a listener.
     */
    @OnClick({R.id.popup_album_camera, R.id.popup_album_photo, R.id.popup_album_cancel})
    public void onClickBk(View view) {
        if (onClickBtnListener != null) {
            onClickBtnListener.onClickBtn(this, view);
        }
        dismiss();
    }

    @Override
    public View getPopupView() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_album_layout, null);
    }

    @Override
    public View getAnimView() {
        return animLayout;
    }

    @Override
    public Animation getShowAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, ZXUtils.dp2px(mContext, 650), 0);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    @Override
    public Animation getDisAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, ZXUtils.dp2px(mContext, 650));

        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }



    public void setPopupType(int popupType) {
        switch (popupType) {
            case POPUP_TYPE_ALBUM:
                cameraTv.setText("拍照");
                photoTv.setText("相册");
                break;
            case POPUP_TYPE_ADD_DEVICE:
                cameraTv.setText("自助安装");
                photoTv.setText("已经安装");
                break;

        }
    }
}
