/*
 * Fills ProjectPopupWindow's animated container and project list fields from the given view by
 * resource id; target must be a ProjectPopupWindow.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class ProjectPopupWindow$$ViewBinder implements IButterKnife {
	@Override	public void bind(final Object target,View view){

				ProjectPopupWindow $target = (ProjectPopupWindow)target;
	$target.animLayout=(LinearLayout)view.findViewById(R.id.popup_project_anim_layout);
			$target.projectRecycler=(RecyclerView)view.findViewById(R.id.popup_project_recycler);
	}
}
