/*
 * A response whose Data holds three strings, Phone, QQ and Email. DataBean has no setters, so they
 * are read-only, and any of them is null when absent.
 */
package com.ixnevik.aidou.data.network.model;

public class ServiceInfoResponse extends BaseResponse {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private String Phone;
        private String QQ;
        private String Email;

        public String getPhone() {
            return Phone;
        }

        public String getQQ() {
            return QQ;
        }

        public String getEmail() {
            return Email;
        }
    }
}
