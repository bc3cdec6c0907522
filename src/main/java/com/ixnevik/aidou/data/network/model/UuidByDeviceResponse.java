/*
 * Carries a BaseResponse whose Data holds ClassMap as a single string, an int ServerTime, a Uuid
 * string and an untyped VerConfig.
 */
package com.ixnevik.aidou.data.network.model;

public class UuidByDeviceResponse extends BaseResponse {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * UuidClassBean declares ClassMap as a Map, but this class keeps it as one unparsed
         * string.
         */
        private String ClassMap;
        private int ServerTime;
        private String Uuid;
        /**
         * Typed as Object, so callers must cast or inspect it before use.
         */
        private Object VerConfig;

        public String getClassMap() {
            return ClassMap;
        }

        public void setClassMap(String ClassMap) {
            this.ClassMap = ClassMap;
        }

        public int getServerTime() {
            return ServerTime;
        }

        public void setServerTime(int ServerTime) {
            this.ServerTime = ServerTime;
        }

        public String getUuid() {
            return Uuid;
        }

        public void setUuid(String Uuid) {
            this.Uuid = Uuid;
        }

        public Object getVerConfig() {
            return VerConfig;
        }

        public void setVerConfig(Object VerConfig) {
            this.VerConfig = VerConfig;
        }
    }
}
