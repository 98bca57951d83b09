package com.welrivio.shengzhuanbao.data;

import java.util.List;

/**
 * getLogistics response: the carrier and the tracking steps of one order, under "result".
 * The root "status" and "msg" are read from the raw JSON by the caller.
 */
public class ProductTransportInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String number;
        private String expName;
        private String expPhone;
        private String logo;
        private List<ListBean> list;

        public String getNumber() {
            return number;
        }

        public String getExpName() {
            return expName;
        }

        public String getExpPhone() {
            return expPhone;
        }

        public String getLogo() {
            return logo;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One tracking step: its time ("yyyy-MM-dd HH:mm:ss") and its text.
         */
        public static class ListBean {
            private String time;
            private String status;

            public String getTime() {
                return time;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
