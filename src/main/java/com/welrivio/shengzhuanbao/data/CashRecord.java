/*
 * Holds the withdrawal history response: the BaseModel code and msg plus a list of withdrawal
 * items, each with its amount, start and end times, status and platform, all kept as strings.
 */
package com.welrivio.shengzhuanbao.data;

import java.util.List;

/**
 * withdrawRecord response: the user's withdrawals, under the key "cashRecordList".
 */
public class CashRecord extends BaseModel {

    private List<cashRecordItem> cashRecordList;

    public List<cashRecordItem> getCashRecordList() {
        return cashRecordList;
    }

    /**
     * One withdrawal. status "1" = dealing, "2" = transferred.
     */
    public static class cashRecordItem {
        private String amount;
        private String createTime;
        private String endTime;
        /**
         * Text, not a number: compare it with equals against "1" or "2".
         */
        private String status;
        private String dkplatform;

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStatus() {
            return status;
        }

        public String getDkplatform() {
            return dkplatform;
        }
    }
}
