package com.welrivio.shengzhuanbao.data;

/**
 * placingOrder response: the new order's id, the server time and the pay deadline
 * (both "yyyy-MM-dd HH:mm:ss").
 */
public class ConfirmOrderModel {
    private String orderId;
    private String nowTime;
    private String payOvertime;

    public String getOrderId() {
        return orderId;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getPayOvertime() {
        return payOvertime;
    }
}
