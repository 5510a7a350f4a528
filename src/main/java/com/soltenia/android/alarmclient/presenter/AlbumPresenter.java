/*
 * Lets the album screen load photo albums either through an Activity or from a given path. Both
 * methods do nothing when mReference is null. Otherwise they hand the model the referenced view
 * itself rather than a subscriber.
 */
package com.soltenia.android.alarmclient.presenter;

import android.app.Activity;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.model.AlbumModel;
import com.soltenia.android.alarmclient.view.IAlbumView;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;

public class AlbumPresenter extends BasePresenter<IAlbumView, AlbumModel> {

    public AlbumPresenter(IAlbumView iView) {
        super(iView);
    }

    public AlbumPresenter(Class<? extends IBaseView> cls, IAlbumView iView) {
        super(cls, iView);
    }

    @Override
    public AlbumModel getModel() {
        return new AlbumModel(AppApi.class);
    }

    /** 获取相册列表 */
    public void getAlbums(Activity activity) {
        if (mReference != null) {
            mModel.getAlbums(activity, mReference.get());
        }
    }

    /** 获取相册列表 */
    public void getAlbums(String path) {
        if (mReference != null) {
            mModel.getAlbums(path, mReference.get());
        }
    }
}
