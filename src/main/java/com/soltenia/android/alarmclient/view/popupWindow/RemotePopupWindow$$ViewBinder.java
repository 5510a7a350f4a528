/*
 * Binds RemotePopupWindow's animated container and agreement checkbox by resource id, then
 * attaches a listener to each of eight buttons: cancel, start, stop, power failure, power up,
 * restart, reset and silencing. Every listener forwards the clicked view to the same onClickBk,
 * which tells the buttons apart by id. Adding a button therefore needs both a listener here and a
 * case there.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class RemotePopupWindow$$ViewBinder implements IButterKnife {
	@Override	public void bind(final Object target,View view){

				// The reference is final so each anonymous listener can capture it, and the cast
				// needs target to be a RemotePopupWindow.
				final RemotePopupWindow $target = (RemotePopupWindow)target;
	$target.animLayout=(LinearLayout)view.findViewById(R.id.popup_remote_anim_layout);
			$target.agreeCb=(CheckBox)view.findViewById(R.id.popup_remote_agree);
			
				// Each button view is only needed to attach its listener, so it is kept in a local
				// variable rather than a field.
				View cancelView=  view.findViewById(R.id.popup_remote_cancel);
				
				// Each listener is a BOnClickListener whose click method does the forwarding.
				// Every one passes v unchanged, so onClickBk receives the real button and its id.
				cancelView.setOnClickListener(new BOnClickListener(){
                       @Override
                       public void click(View v) {
                           $target.onClickBk( v);
                       }
                   });
			
				View startView=  view.findViewById(R.id.popup_remote_start);
				
				startView.setOnClickListener(new BOnClickListener(){
                       @Override
                       public void click(View v) {
                           $target.onClickBk( v);
                       }
                   });
			
				View stopView=  view.findViewById(R.id.popup_remote_stop);
				
				stopView.setOnClickListener(new BOnClickListener(){
                       @Override
                       public void click(View v) {
                           $target.onClickBk( v);
                       }
                   });
			
				View powerFailureView=  view.findViewById(R.id.popup_remote_power_failure);
				
				powerFailureView.setOnClickListener(new BOnClickListener(){
                       @Override
                       public void click(View v) {
                           $target.onClickBk( v);
                       }
                   });
			
				View powerUpView=  view.findViewById(R.id.popup_remote_power_up);
				
				powerUpView.setOnClickListener(new BOnClickListener(){
                       @Override
                       public void click(View v) {
                           $target.onClickBk( v);
                       }
                   });
			
				View restartView=  view.findViewById(R.id.popup_remote_restart);
				
				restartView.setOnClickListener(new BOnClickListener(){
                       @Override
                       public void click(View v) {
                           $target.onClickBk( v);
                       }
                   });
			
				// Reset and silencing follow the same pattern as the buttons above.
				View resetView=  view.findViewById(R.id.popup_remote_reset);
				
				resetView.setOnClickListener(new BOnClickListener(){
                       @Override
                       public void click(View v) {
                           $target.onClickBk( v);
                       }
                   });
			
				View silencingView=  view.findViewById(R.id.popup_remote_silencing);
				
				silencingView.setOnClickListener(new BOnClickListener(){
                       @Override
                       public void click(View v) {
                           $target.onClickBk( v);
                       }
                   });
	}
}
