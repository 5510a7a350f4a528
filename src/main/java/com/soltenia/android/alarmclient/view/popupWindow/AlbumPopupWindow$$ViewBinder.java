/*
 * Binds the anim layout and the camera and photo labels of AlbumPopupWindow, and routes clicks on
 * camera, photo and cancel to onClickBk.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class AlbumPopupWindow$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View root) {
        AlbumPopupWindow popup = (AlbumPopupWindow) target;
        popup.animLayout = (LinearLayout) root.findViewById(R.id.popup_album_anim_layout);
        popup.cameraTv = (TextView) root.findViewById(R.id.popup_album_camera);
        popup.photoTv = (TextView) root.findViewById(R.id.popup_album_photo);
        // The camera and photo views are both stored in fields and also given click listeners;
        // each listener calls onClickBk with the clicked view.
        root.findViewById(R.id.popup_album_camera).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                popup.onClickBk(v);
            }
        });
        root.findViewById(R.id.popup_album_photo).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                popup.onClickBk(v);
            }
        });
        // The cancel view gets no field and is reached only through this listener.
        root.findViewById(R.id.popup_album_cancel).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                popup.onClickBk(v);
            }
        });
    }
}
