/*
 * A response whose Data holds a tip with Desc, Auth and Target strings and a long Time, each with
 * a getter and setter. Data is null until set.
 */
package com.ixnevik.aidou.data.network.model;

public class ShelfHeartTipBean extends BaseResponse {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private String Desc;
        private String Auth;
        private String Target;
        /**
         * A long with no unit fixed here. It reads 0 when the response omits it.
         */
        private long Time;

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public String getAuth() {
            return Auth;
        }

        public void setAuth(String Auth) {
            this.Auth = Auth;
        }

        public String getTarget() {
            return Target;
        }

        public void setTarget(String Target) {
            this.Target = Target;
        }

        public long getTime() {
            return Time;
        }

        public void setTime(long Time) {
            this.Time = Time;
        }
    }
}
