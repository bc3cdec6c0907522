/*
 * Holds a BaseResponse with an int NextIndex and a list of DataBean entries at the top level.
 * ChargeHisbean, by contrast, nests these inside a DataBeanX. Each entry stores long ChangeVal,
 * VouVal, NowVal and CTime values plus a Tips string.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class PayInfoBean extends BaseResponse {

    private int NextIndex;
    private List<DataBean> Data;

    public int getNextIndex() {
        return NextIndex;
    }

    public void setNextIndex(int NextIndex) {
        this.NextIndex = NextIndex;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * All numeric fields are long, and the getters return exactly what was set, with no values
         * derived from one another.
         */
        private long ChangeVal;
        private String Tips;
        private long VouVal;
        private long NowVal;
        private long CTime;

        public long getChangeVal() {
            return ChangeVal;
        }

        public void setChangeVal(long ChangeVal) {
            this.ChangeVal = ChangeVal;
        }

        public String getTips() {
            return Tips;
        }

        public void setTips(String Tips) {
            this.Tips = Tips;
        }

        public long getVouVal() {
            return VouVal;
        }

        public void setVouVal(long VouVal) {
            this.VouVal = VouVal;
        }

        public long getNowVal() {
            return NowVal;
        }

        public void setNowVal(long NowVal) {
            this.NowVal = NowVal;
        }

        public long getCTime() {
            return CTime;
        }

        public void setCTime(long CTime) {
            this.CTime = CTime;
        }
    }
}
