/*
 * Wraps a list of rebate order rows on top of BaseModel. The outer field is filled from the JSON
 * key withoutOrderlist rather than from its own name, and each RebateOrderItem is a flat bean of
 * twelve String fields with plain accessors.
 */
package com.welrivio.shengzhuanbao.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RebateOrder extends BaseModel {
    /**
     * Every field is a String, including money and count values such as payPrice, rebateFee and
     * itemNum. A caller summing them must parse each, and for money, BigDecimal keeps "12.30"
     * exact where double may round.
     */
    public static class RebateOrderItem {
        private String deviceKey;
        private String itemId;
        private String itemTitle;
        private String itemImg;
        private String itemNum;
        private String payPrice;
        private String rebateFee;
        private String tkStatus;
        /**
         * Separate from tkStatus; both are kept exactly as received, and nothing here maps either
         * to fixed constants.
         */
        private String status;
        private String tradeId;
        private String orderType;
        private String tkPaidTime;

        public String getDeviceKey() {
            return deviceKey;
        }

        public void setDeviceKey(String deviceKey) {
            this.deviceKey = deviceKey;
        }

        public String getTkPaidTime() {
            return tkPaidTime;
        }

        public void setTkPaidTime(String tkPaidTime) {
            this.tkPaidTime = tkPaidTime;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(String payPrice) {
            this.payPrice = payPrice;
        }

        public String getRebateFee() {
            return rebateFee;
        }

        public void setRebateFee(String rebateFee) {
            this.rebateFee = rebateFee;
        }

        public String getTradeId() {
            return tradeId;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }

        public String getItemNum() {
            return itemNum;
        }

        public void setItemNum(String itemNum) {
            this.itemNum = itemNum;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public String getItemImg() {
            return itemImg;
        }

        public void setItemImg(String itemImg) {
            this.itemImg = itemImg;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getTkStatus() {
            return tkStatus;
        }

        public void setTkStatus(String tkStatus) {
            this.tkStatus = tkStatus;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }


    /**
     * Gson reads the key withoutOrderlist into this field, so the field and its accessors can be
     * renamed freely, but changing this annotation value changes which JSON key is read. A missing
     * key leaves the list null.
     */
    @SerializedName("withoutOrderlist")
    private List<RebateOrderItem> rebateOrderList;

    /**
     * Returns the stored list, not a copy, so edits through it change this object.
     */
    public List<RebateOrderItem> getRebateOrderList() {
        return rebateOrderList;
    }

    public void setRebateOrderList(List<RebateOrderItem> rebateOrderList) {
        this.rebateOrderList = rebateOrderList;
    }
}
