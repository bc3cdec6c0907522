/*
 * A response whose Data holds two ints, ScoreValue and GoldValue, with getters and setters. Data
 * stays null until it is set, so it must be checked before either value is read.
 */
package com.ixnevik.aidou.data.network.model;

public class ExchangeBookResponse extends BaseResponse {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int ScoreValue;
        private int GoldValue;

        public int getScoreValue() {
            return ScoreValue;
        }

        public void setScoreValue(int ScoreValue) {
            this.ScoreValue = ScoreValue;
        }

        public int getGoldValue() {
            return GoldValue;
        }

        public void setGoldValue(int GoldValue) {
            this.GoldValue = GoldValue;
        }
    }
}
