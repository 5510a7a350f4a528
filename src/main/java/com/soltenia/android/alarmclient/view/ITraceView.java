package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.TraceBean;
import com.soltenia.android.common.IBaseView;

import java.util.ArrayList;

/**
 * Trace list contract; each call brings TraceBean items plus the isRefresh flag.
 */
public interface ITraceView extends IBaseView{

    void showTraceList(ArrayList<TraceBean> body, boolean isRefresh);
}
