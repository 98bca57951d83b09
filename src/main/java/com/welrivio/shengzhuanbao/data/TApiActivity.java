/*
 * Describes one activity entry as a mutable bean of eighteen fields, three of them int (id,
 * orderNum, type) and the rest String. Each field is reached through a plain setter and getter
 * with no validation or conversion, so callers own all parsing and range checks.
 */
package com.welrivio.shengzhuanbao.data;

/**
 * 活动相关信息
 */

public class TApiActivity {

    /**
     * An int, so under name-matching mapping a missing key leaves it 0, and a missing value looks
     * the same as an id of 0.
     */
    private int id;
    /**
     * A money value kept as a String, so it must be parsed before arithmetic, and null or
     * non-numeric text makes that parsing throw.
     */
    private String commissionAmount;
    private String channeltype;
    /**
     * Both timestamps are stored as raw text with no format enforced here, so parsing them
     * requires knowing the format their source uses.
     */
    private String createTime;
    private String updateTime;
    private String userType;
    private String title;
    /**
     * Also 0 when absent, so two entries that both lack it compare equal, and any ordering by this
     * value leaves their relative order to the sort used.
     */
    private int orderNum;
    /**
     * Numeric, unlike actType, which is text; the two are independent fields, and nothing here
     * keeps them consistent.
     */
    private int type;
    private String cateId;
    private String redirectUrl;
    private String bannerImg;
    private String status;
    private String itemId;
    private String actType;
    private String template;
    private String actImg;
    private String productId;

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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTemplate() {
        return template;
    }

    public void setChanneltype(String channeltype) {
        this.channeltype = channeltype;
    }

    public String getChanneltype() {
        return channeltype;
    }

    public void setActImg(String actImg) {
        this.actImg = actImg;
    }

    public String getActImg() {
        return actImg;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getActType() {
        return actType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }

    public void setCommissionAmount(String commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public String getCommissionAmount() {
        return commissionAmount;
    }

    /**
     * Kept apart from itemId, and neither value is derived from the other here.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
