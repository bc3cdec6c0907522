/*
 * Carries a BaseResponse whose Data holds ShowBind, Token and Uid together.
 */
package com.ixnevik.aidou.data.network.model;

public class LoginResponse extends BaseResponse {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * As a primitive int, an absent value reads as 0, and nothing here limits it to particular
         * values.
         */
        private int ShowBind;
        private String Token;
        private String Uid;

        public int getShowBind() {
            return ShowBind;
        }

        public void setShowBind(int ShowBind) {
            this.ShowBind = ShowBind;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public String getUid() {
            return Uid;
        }

        public void setUid(String Uid) {
            this.Uid = Uid;
        }
    }
}
