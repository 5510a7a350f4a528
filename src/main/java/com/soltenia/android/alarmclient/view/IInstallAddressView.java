/*
 * Install address contract: area lists tagged with a type, preconfig data, the updated install
 * place string, and device info. Three of its callbacks have the same signatures as those in
 * IAddDeviceView.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.AreaBean;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.entity.PreConfigEntity;
import com.soltenia.android.common.IBaseView;

import java.util.ArrayList;

public interface IInstallAddressView extends IBaseView {
    void showViewAreaList(ArrayList<AreaBean> body, int type);

    void showViewPreConfigList(PreConfigEntity body);

    void showViewUpdateInstallPlace(String installPlace);

    void showViewDeviceInfo(DeviceBean body);
}
