/*
 * Holds one reward record as plain mutable fields: who received it (name, phone, address and
 * several id strings), the activity it belongs to (title, banner, location, status) and the order
 * tied to it (id, time, type, pay id, amount). Each value goes in and out through a matching
 * getter and setter pair with no validation, conversion or defaulting, so the object returns
 * exactly what was last set. toString is the only method that reads several fields at once, and it
 * joins them all into one line.
 */
package com.welrivio.shengzhuanbao.data;

/**
 * Unlike the product and prize types next to it, this class neither extends BaseModel nor
 * implements Serializable, so it cannot be passed where either of those is required.
 */
public class TCpaRewarduserListBean {

    /**
     * This is a primitive int, so an unset record reads as 0 rather than null, and a real id of 0
     * cannot be told apart from a missing one.
     */
    private int id;
    /**
     * Both timestamps are raw text with no format check or parsing, so whatever form the source
     * used comes back unchanged.
     */
    private String createTime;
    private String updateTime;
    private String remarks;
    private String activityId;
    private String name;
    private String phone;
    private String wxId;
    private String address;
    private String status;
    private String bannerImg;
    private String title;
    /**
     * This is stored as text, so any numeric use needs parsing by the caller, and a non-numeric
     * value is accepted as is.
     */
    private String surplus;
    //活动所在地：省_城市_地方
    private String province;
    /**
     * The three location parts are stored separately, and nothing here joins them or checks that
     * they agree with one another.
     */
    private String city;
    private String place;
    private String openId;
    private String rewardsInfo;
    private String rewardsShow;
    private String category;
    private String mycode;
    private String deviceKey;
    //交易信息
    private String orderId;
    /**
     * This is the only int among the order fields, so it defaults to 0 where the others default to
     * null.
     */
    private int orderNum;
    private String orderDealTime;
    private String orderType;
    private String orderPayId;
    /**
     * The amount is text, not a number, so no rounding, currency or sign handling happens here.
     */
    private String orderAmount;

    /**
     * Like every setter below, this stores its argument directly; the String setters keep null and
     * empty values as given and trim nothing.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public String getWxId() {
        return wxId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getBannerImg() {
        return bannerImg;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlace() {
        return place;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setRewardsInfo(String rewardsInfo) {
        this.rewardsInfo = rewardsInfo;
    }

    public String getRewardsInfo() {
        return rewardsInfo;
    }

    public void setRewardsShow(String rewardsShow) {
        this.rewardsShow = rewardsShow;
    }

    public String getRewardsShow() {
        return rewardsShow;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setMycode(String mycode) {
        this.mycode = mycode;
    }

    public String getMycode() {
        return mycode;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderDealTime(String orderDealTime) {
        this.orderDealTime = orderDealTime;
    }

    public String getOrderDealTime() {
        return orderDealTime;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderPayId(String orderPayId) {
        this.orderPayId = orderPayId;
    }

    public String getOrderPayId() {
        return orderPayId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    /**
     * Joins every field as name=value in declaration order, quoting the String fields but not id
     * or orderNum. With only id set to 7, the output begins TCpaRewarduserListBean{id=7,
     * createTime='null', because string concatenation prints a null reference as the text null. A
     * new field must also be added here, or it will not appear in the output.
     */
    @Override
    public String toString() {
        return "TCpaRewarduserListBean{" +
                "id=" + id +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", remarks='" + remarks + '\'' +
                ", activityId='" + activityId + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", wxId='" + wxId + '\'' +
                ", address='" + address + '\'' +
                ", status='" + status + '\'' +
                ", bannerImg='" + bannerImg + '\'' +
                ", title='" + title + '\'' +
                ", surplus='" + surplus + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", place='" + place + '\'' +
                ", openId='" + openId + '\'' +
                ", rewardsInfo='" + rewardsInfo + '\'' +
                ", rewardsShow='" + rewardsShow + '\'' +
                ", category='" + category + '\'' +
                ", mycode='" + mycode + '\'' +
                ", deviceKey='" + deviceKey + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNum=" + orderNum +
                ", orderDealTime='" + orderDealTime + '\'' +
                ", orderType='" + orderType + '\'' +
                ", orderPayId='" + orderPayId + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                '}';
    }
}
