/*
 * A response whose Data is a list of entries with exactly BookResponse's fields. DataBean adds
 * nothing of its own.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class BookMoreBean extends BaseResponse {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean extends BookResponse {
    }
}
