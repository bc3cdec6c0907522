package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class InviteDetailResponse extends BaseResponse {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private long Value;
        private String TipText;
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
