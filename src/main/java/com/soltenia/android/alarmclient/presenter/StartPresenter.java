/*
 * Relays the Integer values of a StartModel timer to IStartView, one showViewTime call per value.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.model.StartModel;
import com.soltenia.android.alarmclient.view.IStartView;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;

public class StartPresenter extends BasePresenter<IStartView, StartModel> {

    public StartPresenter(IStartView iStartView) {
        super(iStartView);
    }

    public StartPresenter(Class<? extends IBaseView> iBaseViewClass, IStartView iStartView) {
        super(iBaseViewClass, iStartView);

    }


    @Override
    public StartModel getModel() {
        // Passes null where SearchPresenter and the other presenters pass AppApi.class.
        return new StartModel(null);
    }

    /**
     * seconds goes to the model as is, and every Integer that arrives while mReference is non-null
     * reaches showViewTime.
     */
    public void doTimeTask(int seconds) {
        mModel.doTimerTask(seconds, new BaseSubscriber<Integer>(disposables, "doTimeTask") {
            @Override
            public void onError(ApiException e) {
                // Errors only pass through the mReference guard and produce no view callback, so
                // the view gets no signal of a failed timer.
                if(mReference == null){
                    return;
                }
            }

            @Override
            public void onNext(Integer result) {
                if(mReference == null){
                    return;
                }
                getView().showViewTime(result);
            }
        });
    }
}
