/*
 * Holds a promotion summary, with two totals and a list of MyPromoteItem entries. The
 * @SerializedName annotation makes Gson fill myPromoteList from the JSON key myExtensionList. Both
 * classes are Serializable, so the whole object can be written in one piece as long as every list
 * element stays Serializable.
 */
package com.welrivio.shengzhuanbao.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyPromote extends BaseModel implements Serializable {

    private double totalExtension;//代言数量
    private double totalExtensionAmount;//代言赚取金额

    @Override
    public String toString() {
        return "MyPromote{" +
                "totalExtension=" + totalExtension +
                ", totalExtensionAmount=" + totalExtensionAmount +
                ", myPromoteList=" + myPromoteList +
                '}';
    }

    /**
     * Without this annotation Gson would look for the key myPromoteList; if the annotation value
     * and the server key differ, the list is simply left null.
     */
    @SerializedName("myExtensionList")
    private List<MyPromoteItem> myPromoteList;

    public double getTotalExtension() {
        return totalExtension;
    }

    /**
     * Takes an int although the field is a double, so a value such as 12.5 cannot be set here;
     * Gson fills the field directly and is not limited by this signature.
     */
    public void setTotalExtension(int totalExtension) {
        this.totalExtension = totalExtension;
    }

    public double getTotalExtensionAmount() {
        return totalExtensionAmount;
    }

    /**
     * Same int-to-double widening as setTotalExtension: an argument of 30 is stored as 30.0.
     */
    public void setTotalExtensionAmount(int totalExtensionAmount) {
        this.totalExtensionAmount = totalExtensionAmount;
    }

    public List<MyPromoteItem> getMyPromoteList() {
        return myPromoteList;
    }

    public void setMyPromoteList(List<MyPromoteItem> myPromoteList) {
        this.myPromoteList = myPromoteList;
    }

    public static class MyPromoteItem implements Serializable {
        @Override
        public String toString() {
            return "MyPromoteItem{" +
                    "createTime='" + createTime + '\'' +
                    ", deviceKey='" + deviceKey + '\'' +
                    ", orderNum=" + orderNum +
                    ", phone='" + phone + '\'' +
                    ", totalFee=" + totalFee +
                    '}';
        }

        /**
         * totalFee arrives as an int and is widened into the double field, so passing 10 stores
         * 10.0.
         */
        public MyPromoteItem(String createTime, String deviceKey, int orderNum, String phone, int totalFee) {
            this.createTime = createTime;
            this.deviceKey = deviceKey;
            this.orderNum = orderNum;
            this.phone = phone;
            this.totalFee = totalFee;
        }

        private String createTime;
        private String deviceKey;
        private int orderNum;
        private String phone;
        private double totalFee;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDeviceKey() {
            return deviceKey;
        }

        public void setDeviceKey(String deviceKey) {
            this.deviceKey = deviceKey;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public double getTotalFee() {
            return totalFee;
        }

        /**
         * Like the constructor, accepts only whole numbers for the double field.
         */
        public void setTotalFee(int totalFee) {
            this.totalFee = totalFee;
        }
    }
}
