/*
 * Connects a ScenePopupWindow to its inflated layout. It casts the target, looks up four views by
 * id and stores them in the popup's package-visible fields. It then sends clicks on the cancel and
 * confirm views to the popup's onClickBk. This must run on the view built from the popup layout
 * before any of those fields is read.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class ScenePopupWindow$$ViewBinder implements IButterKnife {
  public void bind(final Object target, View source) {
    final ScenePopupWindow popup = (ScenePopupWindow) target;
    popup.animLayout = (LinearLayout) source.findViewById(R.id.popup_scene_anim_layout);
    popup.sceneRecycler = (RecyclerView) source.findViewById(R.id.popup_scene_recycler);
    popup.sceneEt = (EditText) source.findViewById(R.id.popup_scene_input);
    popup.sureTv = (TextView) source.findViewById(R.id.popup_scene_sure);
    // Both listeners call the same handler, so the clicked view's id, not the listener, decides
    // what happens.
    source.findViewById(R.id.popup_scene_cancel)
        .setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                popup.onClickBk(view);
            }
        });
    source.findViewById(R.id.popup_scene_sure)
        .setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                popup.onClickBk(view);
            }
        });
  }
}
