/*
 * Callbacks for the add-device screen: area lists tagged with a type, preconfig data, the add
 * result with its device id, uploaded images, device info, a compressed image path with its size,
 * and a device check result wrapped in CommonBean.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.AreaBean;
import com.soltenia.android.alarmclient.entity.CheckDeviceBean;
import com.soltenia.android.alarmclient.entity.CommonBean;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.entity.ImageBean;
import com.soltenia.android.alarmclient.entity.PreConfigEntity;
import com.soltenia.android.common.IBaseView;

import java.util.ArrayList;

public interface IAddDeviceView extends IBaseView {

    void showViewAreaList(ArrayList<AreaBean> body, int type);

    void showViewPreConfigList(PreConfigEntity body);

    void showViewAddDevice(String msg, String deviceId);

    void showViewUploadImg(ArrayList<ImageBean> body);

    void showViewDeviceInfo(DeviceBean body);

    void showViewCompress(String path, int size);

    void showViewCheckDevice(CommonBean<CheckDeviceBean> body);
}
