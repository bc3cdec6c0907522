/*
 * Wraps a BaseResponse whose Data is a list of BookResponse items, returned as the same reference
 * that was set.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class RefreshSectionResponse extends BaseResponse {
    private List<BookResponse> Data;

    public List<BookResponse> getData() {
        return Data;
    }

    public void setData(List<BookResponse> Data) {
        this.Data = Data;
    }
}
