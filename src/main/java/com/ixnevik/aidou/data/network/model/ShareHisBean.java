/*
 * Holds a BaseResponse with a list of DataBean entries. Each entry pairs a BookId and BookName
 * with a long ClickCnt and ShareTime.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class ShareHisBean extends BaseResponse {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private long BookId;
        /**
         * Stored as a long, so counts beyond the int range are kept, and a value never set reads
         * as 0.
         */
        private long ClickCnt;
        private String BookName;
        private long ShareTime;

        public long getBookId() {
            return BookId;
        }

        public void setBookId(long bookId) {
            BookId = bookId;
        }

        public long getClickCnt() {
            return ClickCnt;
        }

        public void setClickCnt(long clickCnt) {
            ClickCnt = clickCnt;
        }

        public String getBookName() {
            return BookName;
        }

        public void setBookName(String bookName) {
            BookName = bookName;
        }

        public long getShareTime() {
            return ShareTime;
        }

        public void setShareTime(long shareTime) {
            ShareTime = shareTime;
        }
    }
}
