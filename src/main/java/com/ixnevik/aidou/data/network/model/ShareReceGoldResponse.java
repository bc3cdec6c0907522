/*
 * A response whose Data holds a single int Gold. Data is null until set, so it must be checked
 * before Gold is read.
 */
package com.ixnevik.aidou.data.network.model;

public class ShareReceGoldResponse extends BaseResponse {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int Gold;

        public int getGold() {
            return Gold;
        }

        public void setGold(int Gold) {
            this.Gold = Gold;
        }
    }
}
