/*
 * A response whose Data holds one int, TodayReadDuration. Its unit is not fixed here, and Data is
 * null until set.
 */
package com.ixnevik.aidou.data.network.model;

public class LogReaderDuraResponse extends BaseResponse {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int TodayReadDuration;

        public int getTodayReadDuration() {
            return TodayReadDuration;
        }

        public void setTodayReadDuration(int TodayReadDuration) {
            this.TodayReadDuration = TodayReadDuration;
        }
    }
}
