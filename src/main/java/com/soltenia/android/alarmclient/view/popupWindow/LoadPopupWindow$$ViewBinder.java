/*
 * Sets LoadPopupWindow's messageTv to the TextView with id popup_load_msg inside the given view;
 * target must be a LoadPopupWindow.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class LoadPopupWindow$$ViewBinder implements IButterKnife {
	@Override	public void bind(final Object target,View view){

				LoadPopupWindow $target = (LoadPopupWindow)target;
	$target.messageTv=(TextView)view.findViewById(R.id.popup_load_msg);
	}
}
