/*
 * A response with a list of vouchers, each with a title, an int Value, a description and a long
 * EndTime.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class VoucherBean extends BaseResponse {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private String Title;
        private int Value;
        private String Desc;
        /**
         * EndTime has no setter, so it keeps whatever value the response supplied, and 0 when that
         * value is absent.
         */
        private long EndTime;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getValue() {
            return Value;
        }

        public void setValue(int Value) {
            this.Value = Value;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public long getEndTime() {
            return EndTime;
        }
    }
}
