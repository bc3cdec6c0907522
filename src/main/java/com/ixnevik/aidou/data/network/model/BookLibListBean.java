/*
 * A response whose Data wraps a List of ListBean. ListBean adds nothing to BookResponse, so each
 * entry carries exactly BookResponse's fields. Data and its List stay null until they are set.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class BookLibListBean extends BaseResponse {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean extends BookResponse {
        }
    }
}
