/*
 * Describes one device with its identifiers, type, area, place, scene, building, customer, gateway
 * and status, mostly as plain strings. Only selected has a setter; every other field is private
 * and never written in this class, so it can only be filled by reflection, as a JSON mapper does.
 * The nested areaList is an AddressBean whose toString() gives the joined area path, while address
 * and addressText are separate strings kept as received.
 */
package com.soltenia.android.alarmclient.entity;

/**
 * latitude and longitude arrive as numeric strings. selected is local to the join list.
 */
public class DeviceBean {

    private String id;
    private String deviceImei;
    private String deviceName;
    private String taskId;
    private String typeName;
    private String ispCode;
    private String ispName;
    private String areaId;
    private String address;
    private String addressText;
    private String placeId;
    private String placeName;
    /**
     * Being strings, these need parsing before use as coordinates; a null or non-numeric value
     * makes Double.parseDouble throw, so callers must check first.
     */
    private String latitude;
    private String longitude;
    private String sceneId;
    private String sceneName;
    private String buildingId;
    private String buildingName;
    private String customerName;
    private String customerMobile;
    private String gatewayId;
    private String gatewayName;
    private String status;
    private String statusText;
    /**
     * Despite the name this holds a single AddressBean, not a list; getAreaList() returns it
     * directly and it stays null if nothing filled it.
     */
    private AddressBean areaList;
    /**
     * Unlike the other fields it has a setter, and it starts as false.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getIspCode() {
        return ispCode;
    }

    public String getIspName() {
        return ispName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressText() {
        return addressText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public AddressBean getAreaList() {
        return areaList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
