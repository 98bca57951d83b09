/*
 * Carries the result of one withdrawal request, with the BaseModel code and msg: amount, service
 * charge, source platform, and start and end times, all as strings.
 */
package com.welrivio.shengzhuanbao.data;

import java.io.Serializable;

/**
 * sendTxRequest response: the withdrawal just requested. Travels to CashSuccessActivity as a
 * Serializable extra.
 */
public class CashResultData extends BaseModel implements Serializable {
    private String dkfrom;
    private String amount;
    private String createTime;
    private String serviceCharge;
    private String endTime;

    public String getDkfrom() {
        return dkfrom;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public String getEndTime() {
        return endTime;
    }
}
