/*
 * Copies AreaPopupWindow's widget references out of an inflated view and connects its cancel
 * button to the window's own click handler. Each field is looked up by its resource id and cast to
 * the declared widget type, so the layout must hold matching widgets under those ids.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class AreaPopupWindow$$ViewBinder implements IButterKnife {
	@Override	public void bind(final Object target,View view){

				// The cast needs target to be an AreaPopupWindow, and the reference is final so
				// the listener below can capture it.
				final AreaPopupWindow $target = (AreaPopupWindow)target;
	$target.animLayout=(LinearLayout)view.findViewById(R.id.popup_area_anim_layout);
			$target.provinceRecycler=(RecyclerView)view.findViewById(R.id.popup_area_province_recycler);
			$target.cityRecycler=(RecyclerView)view.findViewById(R.id.popup_area_city_recycler);
			$target.areaRecycler=(RecyclerView)view.findViewById(R.id.popup_area_recycler);
			$target.streetRecycler=(RecyclerView)view.findViewById(R.id.popup_area_street_recycler);
			$target.areaTv=(TextView)view.findViewById(R.id.popup_area_tv);
			
				View cancelView=  view.findViewById(R.id.popup_area_cancel);
				
				cancelView.setOnClickListener(new BOnClickListener(){
                       @Override
                       public void click(View v) {
                           $target.onClickBk( v);
                       }
                   });
	}
}
