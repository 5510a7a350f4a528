/*
 * Loads trace entries for one device, page by page, through TraceModel and reports them to
 * ITraceView. getTraceList builds a BaseSubscriber on the shared disposables, tagged with the
 * method name. It checks mReference for null before any view call, then ends in either
 * showTraceList or failedView.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.entity.TraceBean;
import com.soltenia.android.alarmclient.model.TraceModel;
import com.soltenia.android.alarmclient.view.ITraceView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;

public class TracePresenter extends BasePresenter<ITraceView, TraceModel> {

    /**
     * Two constructors mirror BasePresenter's, with or without the view's class.
     */
    public TracePresenter(Class<? extends IBaseView> iBaseViewClass, ITraceView iTraceView) {
        super(iBaseViewClass, iTraceView);
    }

    public TracePresenter(ITraceView iTraceView) {
        super(iTraceView);
    }


    @Override
    public TraceModel getModel() {
        // A new TraceModel bound to AppApi on each call.
        return new TraceModel(AppApi.class);
    }

    /**
     * Loads one page of trace entries for deviceId. Code 0 with a null or empty list
     * becomes failedView code 102 with an empty message. Other server codes forward the server
     * message, and transport errors use 101. isRefresh is passed to every callback.
     */
    public void getTraceList(String token, String deviceId, int page, boolean isRefresh) {
        // The response is read as a ListBean of TraceBean, so getTasks yields a flat list, unlike
        // the nested lists in SearchPresenter.
        mModel.getTraceList(token, deviceId, page, new BaseSubscriber<BaseEntity<ListBean<TraceBean>>>(disposables, "getTraceList") {
            @Override
            public void onError(ApiException e) {
                if(mReference == null){
                    return;
                }
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, isRefresh);
            }

            @Override
            public void onNext(BaseEntity<ListBean<TraceBean>> result) {
                if(mReference == null){
                    return;
                }
                int code = result.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    ListBean<TraceBean> data1 = result.getData();
                    ArrayList<TraceBean> tasks = data1.getTasks();

                    if (tasks == null || tasks.size() == 0) {
                        getView().failedView("", Constants.HTTP_NO_MORE, isRefresh);
                        return;
                    } else {
                        // Only the task list goes to the view, not the ListBean; paging stays with
                        // the caller, which passes page and gets isRefresh back.
                        getView().showTraceList(tasks, isRefresh);
                    }
                } else {
                    getView().failedView(result.getMsg(), code, isRefresh);
                }
            }
        });
    }
}
