/*
 * A response carrying a list of strings in Data, returned as the same list.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class HotSearchBean extends BaseResponse {

    private List<String> Data;

    public List<String> getData() {
        return Data;
    }

    public void setData(List<String> Data) {
        this.Data = Data;
    }
}
