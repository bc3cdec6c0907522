/*
 * Model whose Data is a list of BookChapterResponse entries; it is null until set or filled.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class ChapterListResponse extends BaseResponse {
    private List<BookChapterResponse> Data;

    public List<BookChapterResponse> getData() {
        return Data;
    }

    public void setData(List<BookChapterResponse> data) {
        Data = data;
    }
}
