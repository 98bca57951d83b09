/*
 * Describes one product listing: title, three image fields, price figures, group and purchase
 * counters, postage, timing, channel, theme and status. Each field is read and written only
 * through its own getter and setter, with no checks and no derived values. Figures such as qgPrice
 * and discount therefore stay whatever was last set and are never computed from price.
 */
package com.welrivio.shengzhuanbao.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the shape of the class. Adding,
 * removing or retyping a field changes that value, and older serialized copies will then no longer
 * deserialize.
 */
public class TTwqProductsList extends BaseModel implements Serializable
{
    private int id;
    private String createTime;
    private String updateTime;
    private String title;
    //主图
    private String headImg;
    //轮播图
    private String bannerImgs;
    //详情
    private String detailImgs;
    /**
     * price, qgPrice and discount are doubles, so decimal amounts are binary approximations (0.1
     * is not held exactly), and no rounding is done here.
     */
    private double price;
    //拼团价
    private double qgPrice;
    //折扣
    private double discount;
    //拼成团人数
    private int totalNum;
    //限购
    private int quota;
    //已购人数
    private int buys;
    //成交量,真实销量
    private long volume;
    private String place;
    /**
     * This is a whole-number int, unlike the double price fields, and 0 is both its default and a
     * valid value.
     */
    private int postage;
    private String description;
    /**
     * The time text is kept raw, with no parsing or format check.
     */
    private String qgTime;
    //平台
    private String channel;
    private String theme;
    private String status;
    private int orderNum;

    public void setId(int id)
    {
        this.id=id;
    }

    public int getId()
    {
        return id;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime=createTime;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime=updateTime;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public void setTitle(String title)
    {
        this.title=title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setHeadImg(String headImg)
    {
        this.headImg=headImg;
    }

    public String getHeadImg()
    {
        return headImg;
    }

    public void setBannerImgs(String bannerImgs)
    {
        this.bannerImgs=bannerImgs;
    }

    public String getBannerImgs()
    {
        return bannerImgs;
    }

    public void setDetailImgs(String detailImgs)
    {
        this.detailImgs=detailImgs;
    }

    public String getDetailImgs()
    {
        return detailImgs;
    }

    /**
     * Accepts any double, including negative values and NaN, and nothing ties it to qgPrice or
     * discount.
     */
    public void setPrice(double price)
    {
        this.price=price;
    }

    public double getPrice()
    {
        return price;
    }

    public void setQgPrice(double qgPrice)
    {
        this.qgPrice=qgPrice;
    }

    public double getQgPrice()
    {
        return qgPrice;
    }

    public void setDiscount(double discount)
    {
        this.discount=discount;
    }

    public double getDiscount()
    {
        return discount;
    }

    public void setTotalNum(int totalNum)
    {
        this.totalNum=totalNum;
    }

    public int getTotalNum()
    {
        return totalNum;
    }

    public void setQuota(int quota)
    {
        this.quota=quota;
    }

    public int getQuota()
    {
        return quota;
    }

    /**
     * No check keeps buys within totalNum or quota, because each counter is set on its own.
     */
    public void setBuys(int buys)
    {
        this.buys=buys;
    }

    public int getBuys()
    {
        return buys;
    }

    /**
     * volume is a long while buys is an int, so volume can hold counts above Integer.MAX_VALUE
     * (2147483647).
     */
    public void setVolume(long volume)
    {
        this.volume=volume;
    }

    public long getVolume()
    {
        return volume;
    }

    public void setPlace(String place)
    {
        this.place=place;
    }

    public String getPlace()
    {
        return place;
    }

    public void setPostage(int postage)
    {
        this.postage=postage;
    }

    public int getPostage()
    {
        return postage;
    }

    public void setDescription(String description)
    {
        this.description=description;
    }

    public String getDescription()
    {
        return description;
    }

    public void setQgTime(String qgTime)
    {
        this.qgTime=qgTime;
    }

    public String getQgTime()
    {
        return qgTime;
    }

    public void setChannel(String channel)
    {
        this.channel=channel;
    }

    public String getChannel()
    {
        return channel;
    }

    public void setTheme(String theme)
    {
        this.theme=theme;
    }

    public String getTheme()
    {
        return theme;
    }

    public void setStatus(String status)
    {
        this.status=status;
    }

    public String getStatus()
    {
        return status;
    }

    public void setOrderNum(int orderNum)
    {
        this.orderNum=orderNum;
    }

    public int getOrderNum()
    {
        return orderNum;
    }
}
