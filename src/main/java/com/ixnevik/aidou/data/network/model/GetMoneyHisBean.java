/*
 * Holds a BaseResponse whose Data is a list of DataBean records. Each record has an int Status, a
 * Pf string, a code, and long Value and Time fields.
 */
package com.ixnevik.aidou.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMoneyHisBean extends BaseResponse {

    /**
     * This is null when unset, and getData hands back this same list reference.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int Status;
        private String Pf;
        /**
         * Gson reads and writes this field under the key Code, so renaming the Java field CodeX
         * leaves the JSON key unchanged.
         */
        @SerializedName("Code")
        private String CodeX;
        private long Value;
        private long Time;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getPf() {
            return Pf;
        }

        public void setPf(String Pf) {
            this.Pf = Pf;
        }

        public String getCodeX() {
            return CodeX;
        }

        public void setCodeX(String CodeX) {
            this.CodeX = CodeX;
        }

        public long getValue() {
            return Value;
        }

        public void setValue(long Value) {
            this.Value = Value;
        }

        public long getTime() {
            return Time;
        }

        public void setTime(long Time) {
            this.Time = Time;
        }
    }
}
