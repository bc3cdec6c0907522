/*
 * Model whose Data maps string keys to BookResponse entries in a HashMap; it is null until set.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.HashMap;

public class BookUpdataBean extends BaseResponse {

    private HashMap<String,BookResponse> Data;

    public HashMap<String,BookResponse> getData() {
        return Data;
    }

    public void setData(HashMap<String,BookResponse> data) {
        Data = data;
    }

}
