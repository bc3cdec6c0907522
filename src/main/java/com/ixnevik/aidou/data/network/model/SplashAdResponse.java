/*
 * Wraps a BaseResponse whose Data is a list of AdResponse items, exposed through a plain getter
 * and setter.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class SplashAdResponse extends BaseResponse {
    private List<AdResponse> Data;

    public List<AdResponse> getData() {
        return Data;
    }

    public void setData(List<AdResponse> Data) {
        this.Data = Data;
    }
}
