package com.welrivio.shengzhuanbao.data;

import java.util.List;

/**
 * myGainRecording response: the user's earnings records, under the key "gainRecordList".
 */
public class GainRecord extends BaseModel {

    private List<GainRecordItem> gainRecordList;

    public List<GainRecordItem> getGainRecordList() {
        return gainRecordList;
    }

    /**
     * One record. jumpTo is the RebateOrdersActivity "type" that shows its orders.
     */
    public static class GainRecordItem {
        private String title;
        private String createTime;
        private String content;
        private String jumpTo;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public String getJumpTo() {
            return jumpTo;
        }
    }
}
