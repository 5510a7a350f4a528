/*
 * Binds ReviewPopupWindow's container, the three alarm-type radio buttons and the explanation
 * field by resource id, then routes the cancel and sure buttons to the window's onClickBk. The
 * cast requires a ReviewPopupWindow, and the reference is final so both listeners can capture it.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class ReviewPopupWindow$$ViewBinder implements IButterKnife {
	@Override	public void bind(final Object target,View view){

				final ReviewPopupWindow $target = (ReviewPopupWindow)target;
	$target.animLayout=(LinearLayout)view.findViewById(R.id.popup_review_anim_layout);
			// getAlarmType reads these three radio buttons back in this order.
			$target.fireAlarmRb=(RadioButton)view.findViewById(R.id.popup_review_fire_alarm);
			$target.testAlarmRb=(RadioButton)view.findViewById(R.id.popup_review_test);
			$target.misreportAlarmRb=(RadioButton)view.findViewById(R.id.popup_review_misreport);
			$target.explainEt=(EditText)view.findViewById(R.id.popup_review_explain);
			
				View cancelView=  view.findViewById(R.id.popup_review_cancel);
				
				cancelView.setOnClickListener(new BOnClickListener(){
                       @Override
                       public void click(View v) {
                           $target.onClickBk( v);
                       }
                   });
			
				// Both buttons call the same handler, which tells them apart by id.
				View sureView=  view.findViewById(R.id.popup_review_sure);
				
				sureView.setOnClickListener(new BOnClickListener(){
                       @Override
                       public void click(View v) {
                           $target.onClickBk( v);
                       }
                   });
	}
}
