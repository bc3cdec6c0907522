/*
 * Common response fields: an int Code and an ErrMsg string, both read-only.
 */
package com.ixnevik.aidou.data.network.model;

public class BaseResponse {

    private int Code;
    private String ErrMsg;

    public int getCode() {
        return Code;
    }

    public String getErrMsg() {
        return ErrMsg;
    }
}
