/*
 * A response with a list of books, each with an id, name, cover, description and a transient
 * checked flag used for selection.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class ShareBookResponse extends BaseResponse {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * A boxed Long, so getBookId can return null. Unboxing it into a long in that case throws
         * NullPointerException.
         */
        private Long BookId;
        private String BookName;
        private String BookCover;
        private String BookDesc;
        /**
         * Marked transient, so Java serialization and Gson's default exclusion both skip it. It
         * starts false, so every book starts unchecked after a response is read.
         */
        private transient boolean checked;

        public Long getBookId() {
            return BookId;
        }

        public void setBookId(Long BookId) {
            this.BookId = BookId;
        }

        public String getBookName() {
            return BookName;
        }

        public void setBookName(String BookName) {
            this.BookName = BookName;
        }

        public String getBookCover() {
            return BookCover;
        }

        public void setBookCover(String BookCover) {
            this.BookCover = BookCover;
        }

        public String getBookDesc() {
            return BookDesc;
        }

        public void setBookDesc(String BookDesc) {
            this.BookDesc = BookDesc;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
