/*
 * Carries one DataBean of four strings in a BaseResponse envelope: MinVersion, Version, DownUrl
 * and UpdateDesc.
 */
package com.ixnevik.aidou.data.network.model;

public class CheVersionBean extends BaseResponse {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Versions are held as raw strings, and nothing here parses or compares them, so any
         * ordering between MinVersion and Version is up to the caller.
         */
        private String MinVersion;
        private String Version;
        private String DownUrl;
        private String UpdateDesc;

        public String getMinVersion() {
            return MinVersion;
        }

        public void setMinVersion(String MinVersion) {
            this.MinVersion = MinVersion;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public String getDownUrl() {
            return DownUrl;
        }

        public void setDownUrl(String DownUrl) {
            this.DownUrl = DownUrl;
        }

        public String getUpdateDesc() {
            return UpdateDesc;
        }

        public void setUpdateDesc(String UpdateDesc) {
            this.UpdateDesc = UpdateDesc;
        }
    }
}
