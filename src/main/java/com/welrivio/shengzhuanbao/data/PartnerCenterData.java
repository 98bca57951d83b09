/*
 * Carries a profit summary as one nested ProfitBean of four double amounts; getProfit returns null
 * until setProfit is called or a deserializer fills the field.
 */
package com.welrivio.shengzhuanbao.data;

import java.io.Serializable;

public class PartnerCenterData extends BaseModel implements Serializable {

    private ProfitBean profit;

    public ProfitBean getProfit() {
        return profit;
    }

    public void setProfit(ProfitBean profit) {
        this.profit = profit;
    }

    /**
     * The four amounts are independent fields, and nothing here checks that amount_total agrees
     * with the others, so each is read as stored.
     */
    public static class ProfitBean implements Serializable {

        private double amount_cantx;
        private double amount_dj;
        private double amount_total;
        private double amount_tx;

        public double getAmount_cantx() {
            return amount_cantx;
        }

        public void setAmount_cantx(double amount_cantx) {
            this.amount_cantx = amount_cantx;
        }

        public double getAmount_dj() {
            return amount_dj;
        }

        public void setAmount_dj(double amount_dj) {
            this.amount_dj = amount_dj;
        }

        public double getAmount_total() {
            return amount_total;
        }

        public void setAmount_total(double amount_total) {
            this.amount_total = amount_total;
        }

        public double getAmount_tx() {
            return amount_tx;
        }

        public void setAmount_tx(double amount_tx) {
            this.amount_tx = amount_tx;
        }

    }

}
