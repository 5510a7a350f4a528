/*
 * Loads the list of help entries and shows it in IHelpView. The single request goes through mModel
 * with a BaseSubscriber tagged getHelpList, and onNext and onError return early when mReference is
 * null.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.HelpBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.model.HelpModel;
import com.soltenia.android.alarmclient.view.IHelpView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;

public class HelpPresenter extends BasePresenter<IHelpView, HelpModel> {
    public HelpPresenter(IHelpView view) {
        super(view);
    }

    public HelpPresenter(Class<? extends IBaseView> clx, IHelpView view) {
        super(clx, view);
    }

    @Override
    public HelpModel getModel() {
        // Creates a new HelpModel from AppApi.class on each call.
        return new HelpModel(AppApi.class);
    }

    /**
     * Loads the help entries. isRefreash is final for the subscriber and is passed to
     * the view on every server reply.
     */
    public void getHelpList(String token, final boolean isRefreash) {
        mModel.getHelpList(token, new BaseSubscriber<BaseEntity<ListBean<HelpBean>>>(disposables, "getHelpList") {
            @Override
            public void onNext(BaseEntity<ListBean<HelpBean>> data) {
                if (mReference == null) return;
                int code = data.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    ArrayList<HelpBean> lists = data.getData().getTasks();
                    // A null or zero-size list on a success code is reported as failedView with
                    // HTTP_NO_MORE and an empty message, so showViewHelp is called only when there
                    // is at least one entry.
                    if(null==lists || lists.size()==0){
                        getView().failedView("", Constants.HTTP_NO_MORE, isRefreash);
                    }else {
                        getView().showViewHelp(lists, isRefreash);
                    }
                } else {
                    // Any other code forwards the server's message and code unchanged.
                    getView().failedView(data.getMsg(), code, isRefreash);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) return;
                // Network errors report MSG_NET_ERROR and HTTP_NET_ERROR with the caller's
                // isRefreash, and e itself is not read.
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, isRefreash);
            }

        });
    }


}
