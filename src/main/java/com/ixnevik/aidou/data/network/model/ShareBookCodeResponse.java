package com.ixnevik.aidou.data.network.model;

public class ShareBookCodeResponse extends BaseResponse {

    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
