/*
 * Groups ten String values about one prize item: activity and item fields, flag, category, code,
 * reward text and two id strings. An instance can be built empty and filled through setters, or
 * filled at once by the ten-argument constructor. Either way the getters return exactly what was
 * stored.
 */
package com.welrivio.shengzhuanbao.data;

import java.io.Serializable;

/**
 * This is Serializable without a declared serialVersionUID, so changing the fields changes the
 * computed one and breaks reading older serialized copies.
 */
public class TakePrizeItem implements Serializable
{
    private String activityId;
    private String bannelImg;
    private String itemPrice;
    private String itemName;
    private String flag;
    private String category;
    private String mycode;
    private String rewardsInfo;
    private String officialId;
    private String openId;

    /**
     * Leaves every field null until its setter is called.
     */
    public TakePrizeItem() {
    }

    /**
     * All ten parameters are Strings assigned by position, so swapping two arguments still
     * compiles. The order must match activityId, bannelImg, itemPrice, itemName, flag, category,
     * mycode, rewardsInfo, officialId, openId.
     */
    public TakePrizeItem(String activityId,String bannelImg,String itemPrice,String itemName,String flag,String category,String mycode,
                         String rewardsInfo,String officialId,String openId)
    {
        this.activityId=activityId;
        this.bannelImg=bannelImg;
        this.itemPrice=itemPrice;
        this.itemName=itemName;
        this.flag=flag;
        this.category=category;
        this.mycode=mycode;
        this.rewardsInfo=rewardsInfo;
        this.officialId=officialId;
        this.openId=openId;
    }
    public String getActivityId()
    {
        return activityId;
    }

    public void setActivityId(String activityId)
    {
        this.activityId=activityId;
    }

    public String getBannelImg()
    {
        return bannelImg;
    }

    public void setBannelImg(String bannelImg)
    {
        this.bannelImg=bannelImg;
    }

    /**
     * itemPrice is text, so any arithmetic on it needs parsing by the caller.
     */
    public String getItemPrice()
    {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice)
    {
        this.itemPrice=itemPrice;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMycode() {
        return mycode;
    }

    public void setMycode(String mycode) {
        this.mycode = mycode;
    }

    public String getRewardsInfo() {
        return rewardsInfo;
    }

    public void setRewardsInfo(String rewardsInfo) {
        this.rewardsInfo = rewardsInfo;
    }

    public String getOfficialId() {
        return officialId;
    }

    public void setOfficialId(String officialId) {
        this.officialId = officialId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
