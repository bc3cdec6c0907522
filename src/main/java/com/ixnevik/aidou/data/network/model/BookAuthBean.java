/*
 * Model for an author record: avatar, description and name, plus a list of that author's books.
 * The book entries reuse the full BookResponse shape, so each one can hold every book field even
 * when the response sends only an id and a name.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class BookAuthBean extends BaseResponse {


    /**
     * Data : {"AuthAvatar":"头像","AuthDesc":"介绍","AuthName":"王五","AuthBookList":[{"BookId":1,"BookName":"1111"},{"BookId":2,"BookName":"2222"}]}
     */

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }


    public static class DataBean {
        /**
         * AuthAvatar : 头像
         * AuthDesc : 介绍
         * AuthName : 王五
         * AuthBookList : [{"BookId":1,"BookName":"1111"},{"BookId":2,"BookName":"2222"}]
         */

        private String AuthAvatar;
        private String AuthDesc;
        private String AuthName;
        private List<AuthBookListBean> AuthBookList;

        public String getAuthAvatar() {
            return AuthAvatar;
        }

        public void setAuthAvatar(String AuthAvatar) {
            this.AuthAvatar = AuthAvatar;
        }

        public String getAuthDesc() {
            return AuthDesc;
        }

        public void setAuthDesc(String AuthDesc) {
            this.AuthDesc = AuthDesc;
        }

        public String getAuthName() {
            return AuthName;
        }

        public void setAuthName(String AuthName) {
            this.AuthName = AuthName;
        }

        /**
         * Returns the stored list itself; it is null until set or filled.
         */
        public List<AuthBookListBean> getAuthBookList() {
            return AuthBookList;
        }

        public void setAuthBookList(List<AuthBookListBean> AuthBookList) {
            this.AuthBookList = AuthBookList;
        }

        /**
         * Adds nothing to BookResponse. Constructing one still runs BookResponse's userId
         * initializer, which asks MyApp's data manager for the current user id.
         */
        public static class AuthBookListBean extends BookResponse{
        }
    }
}
