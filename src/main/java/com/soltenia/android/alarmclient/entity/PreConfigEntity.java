/*
 * Groups the seven PreConfigBean option lists that AddDeviceModel.getPreConfigList returns
 * together in one response, one list for each kind of choice on the add-device page. Each list has
 * a plain getter and setter. No field is initialised, so a list the response leaves out stays
 * null, and callers must check for null before iterating. None of the fields carries
 * @SerializedName, so under Gson's default naming each one is matched by its Java name.
 */
package com.soltenia.android.alarmclient.entity;

import java.util.ArrayList;

/**
 * @描述 添加设备页面 ， 建筑属性的列表、状态列表等
 */

public class PreConfigEntity {

    /**
     * All seven lists share the PreConfigBean element type, so one adapter or picker can render
     * any of them.
     */
    private ArrayList<PreConfigBean> ispList;  // 运营商
    private ArrayList<PreConfigBean> deviceTypeList;  // 设备类型
    private ArrayList<PreConfigBean> sceneList;  // 所属场景
    private ArrayList<PreConfigBean> buildingList; // 建筑属性
    private ArrayList<PreConfigBean> statusList;  // 状态
    private ArrayList<PreConfigBean> placeList; // 使用地点
    private ArrayList<PreConfigBean> gatewayList; // 是否进网关

    public ArrayList<PreConfigBean> getIspList() {
        return ispList;
    }

    public void setIspList(ArrayList<PreConfigBean> ispList) {
        this.ispList = ispList;
    }

    public ArrayList<PreConfigBean> getDeviceTypeList() {
        return deviceTypeList;
    }

    public void setDeviceTypeList(ArrayList<PreConfigBean> deviceTypeList) {
        this.deviceTypeList = deviceTypeList;
    }

    public ArrayList<PreConfigBean> getSceneList() {
        return sceneList;
    }

    public void setSceneList(ArrayList<PreConfigBean> sceneList) {
        this.sceneList = sceneList;
    }

    public ArrayList<PreConfigBean> getBuildingList() {
        return buildingList;
    }

    public void setBuildingList(ArrayList<PreConfigBean> buildingList) {
        this.buildingList = buildingList;
    }

    public ArrayList<PreConfigBean> getStatusList() {
        return statusList;
    }

    public void setStatusList(ArrayList<PreConfigBean> statusList) {
        this.statusList = statusList;
    }

    public ArrayList<PreConfigBean> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(ArrayList<PreConfigBean> placeList) {
        this.placeList = placeList;
    }

    public ArrayList<PreConfigBean> getGatewayList() {
        return gatewayList;
    }

    public void setGatewayList(ArrayList<PreConfigBean> gatewayList) {
        this.gatewayList = gatewayList;
    }
}
