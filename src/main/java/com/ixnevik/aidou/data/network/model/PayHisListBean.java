/*
 * A response whose Data is a list of entries, each with a BookName string and three long fields:
 * BookId, ChangeVal and CTime. All four have getters and setters.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class PayHisListBean extends BaseResponse {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * A primitive long, so an entry without a book id reads 0, not null. This differs from
         * ShareBookResponse's boxed Long.
         */
        private long BookId;
        private String BookName;
        private long ChangeVal;
        private long CTime;

        public long getBookId() {
            return BookId;
        }

        public void setBookId(long BookId) {
            this.BookId = BookId;
        }

        public String getBookName() {
            return BookName;
        }

        public void setBookName(String BookName) {
            this.BookName = BookName;
        }

        public long getChangeVal() {
            return ChangeVal;
        }

        public void setChangeVal(long ChangeVal) {
            this.ChangeVal = ChangeVal;
        }

        public long getCTime() {
            return CTime;
        }

        public void setCTime(long CTime) {
            this.CTime = CTime;
        }
    }
}
