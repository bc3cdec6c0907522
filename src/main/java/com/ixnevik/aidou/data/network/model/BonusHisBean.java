/*
 * Model for a list of history entries, each with a long value, a tip text and a long receive time,
 * all held behind plain getters and setters.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

/**
 * @Class : 红包历史记录
 */

public class BonusHisBean extends BaseResponse {


    /**
     * Data : [{"Value":10,"TipText":"12345","ReceiveTime":1525933627},{"Value":10,"TipText":"12345","ReceiveTime":1525933161}]
     */

    private List<DataBean> Data;

    /**
     * Returns the list as stored; it is null until set or filled.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }


    public static class DataBean {
        /**
         * Value : 10
         * TipText : 12345
         * ReceiveTime : 1525933627
         */

        private long Value;
        private String TipText;
        /**
         * Kept as a raw long exactly as received; nothing here converts it to a date.
         */
        private long ReceiveTime;

        public long getValue() {
            return Value;
        }

        public void setValue(long Value) {
            this.Value = Value;
        }

        public String getTipText() {
            return TipText;
        }

        public void setTipText(String TipText) {
            this.TipText = TipText;
        }

        public long getReceiveTime() {
            return ReceiveTime;
        }

        public void setReceiveTime(long ReceiveTime) {
            this.ReceiveTime = ReceiveTime;
        }
    }
}
