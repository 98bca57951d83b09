/*
 * Holds one reminder entry: an int id, a picture URL and two times kept as strings, plus a Bitmap
 * cover field. Neither constructor sets cover and there is no accessor for it, so within this code
 * it stays null.
 */
package com.welrivio.shengzhuanbao.data;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PreRemindOrderModel implements Serializable {
    private int id;
    private String picUrl;
    /**
     * nowTime and qgTime are raw strings, with no parsing or comparison here.
     */
    private String nowTime;
    private String qgTime;
    /**
     * Bitmap is not Serializable, so serializing an instance whose cover is non-null throws
     * NotSerializableException; a null cover serializes without error.
     */
    private Bitmap cover;

    public PreRemindOrderModel() {
    }

    public PreRemindOrderModel(int id, String picUrl, String nowTime, String qgTime) {
        this.id = id;
        this.picUrl = picUrl;
        this.nowTime = nowTime;
        this.qgTime = qgTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getQgTime() {
        return qgTime;
    }

    public void setQgTime(String qgTime) {
        this.qgTime = qgTime;
    }

    @Override
    public String toString() {
        return "PreRemindOrderModel{" +
                "id=" + id +
                ", picUrl='" + picUrl + '\'' +
                ", nowTime='" + nowTime + '\'' +
                ", qgTime='" + qgTime + '\'' +
                '}';
    }
}
