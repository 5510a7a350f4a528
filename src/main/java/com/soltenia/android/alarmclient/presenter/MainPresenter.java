/*
 * Drives the main screen's work: checking for a new version, logging out, and downloading the
 * update APK to local storage. Requests go to MainModel with BaseSubscriber callbacks, which drop
 * results when mReference is null and otherwise call IMainView. The download uses two channels.
 * The model reports progress to this presenter, as a ModelFactory.DownListener, through
 * onProgress. The finished ResponseBody arrives in onNext, where it is copied to a file and the
 * view is given its path.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.VersionBean;
import com.soltenia.android.alarmclient.model.MainModel;
import com.soltenia.android.alarmclient.view.IMainView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.ModelFactory;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.common.utils.CacheUtil;
import com.soltenia.android.common.utils.MLog;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * IMainView 的P层
 */

public class MainPresenter extends BasePresenter<IMainView, MainModel> implements ModelFactory.DownListener {
    public MainPresenter(IMainView iView) {
        super(iView);
    }

    public MainPresenter(Class<? extends IBaseView> activity, IMainView iView) {
        super(activity, iView);
    }

    @Override
    public MainModel getModel() {
        return new MainModel(AppApi.class);
    }

    /**
     * Asks the server about the version for the given device string. Success passes the
     * VersionBean to showViewVersion, and any transport error is shown as the fixed network-error
     * message.
     */
    public void checkVersion(String device) {
        mModel.checkVersion(device, new BaseSubscriber<BaseEntity<VersionBean>>(disposables, "checkVersion") {
            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                mReference.get().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }

            @Override
            public void onNext(BaseEntity<VersionBean> versionBeanBaseEntity) {
                if (null == mReference) {
                    return;
                }
                final int code = versionBeanBaseEntity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewVersion(versionBeanBaseEntity.getData());
                } else {
                    getView().failedView(versionBeanBaseEntity.getMsg(), code, true);
                }
            }
        });
    }


    /**
     * Both callbacks call showViewLoginOut, and the response body is never read. So unless
     * mReference is null, the screen goes to its logged-out state whatever the server returns,
     * even on a network error.
     */
    public void loginOut(String loginName, String loginPwd, int userType, String registrationId) {
        mModel.loginOut(loginName, loginPwd, userType, registrationId, new BaseSubscriber<ResponseBody>(disposables, "loginOut") {
            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                getView().showViewLoginOut();
            }

            @Override
            public void onNext(ResponseBody body) {
                if (null == mReference) {
                    return;
                }
                getView().showViewLoginOut();
            }
        });
    }

    /**
     * Passes this presenter as the progress listener, so onProgress below receives the updates for
     * this same download.
     */
    public void downApk(String url){
        mModel.downApk(url, this, new BaseSubscriber<ResponseBody>(disposables, "downApk") {
            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                MLog.mLog("downApk error : " + e.getMessage());
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }

            @Override
            public void onNext(ResponseBody body) {
                if (null == mReference) {
                    return;
                }
                //实现文件的下载
                InputStream is = null;
                // A buffer of 1024 * 1024 = 1,048,576 bytes. Each read fills at most that many
                // bytes, and only the len bytes actually read are written.
                byte[] buf = new byte[1024 * 1024];
                int len = 0;
                OutputStream fos = null;
                File file = new File(CacheUtil.BASE_DIR + "AlarmClient.apk");
                File parentFile = file.getParentFile();
                //对文件夹是否存在进行检查
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                // Any earlier file at this path is removed before the new one is written.
                if (file.exists()) {
                    file.delete();
                }

                try {
                    Thread.currentThread();
                    is = body.byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    // Reached only after every byte has been copied and flushed without an
                    // IOException, so this call never hands the view the path of a partly written
                    // file.
                    getView().showViewDownFinish(file.getAbsolutePath());

                } catch (IOException e) {
                    e.printStackTrace();
                    MLog.mLog("error : " + e.getMessage());
                    // When the copy fails, the partly written file is deleted before the view is
                    // told the download failed.
                    file.delete();
                    getView().failedView("下载失败", Constants.HTTP_NET_ERROR, true);
                }finally {
                    // The output stream is closed before the input. A failure while closing is
                    // only printed and never reaches the view.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
        if (null == mReference) {
            return;
        }
        getView().showViewDown(total, progress);
    }
}
