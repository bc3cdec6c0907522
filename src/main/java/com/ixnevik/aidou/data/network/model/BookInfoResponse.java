/*
 * Model whose DataBean bundles one BookResponse with an ad list and two further BookResponse
 * lists. Each is bound to its capitalized JSON key through @SerializedName.
 */
package com.ixnevik.aidou.data.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookInfoResponse extends BaseResponse{

    /**
     * Unlike the inner fields, this one has no Gson annotations; it is null until set or filled.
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
         * Info maps onto a full BookResponse, so building it runs BookResponse's userId
         * initializer as well.
         */
        @Expose @SerializedName("Info")
        private BookResponse bookInfo;
        @Expose @SerializedName("AdList")
        private List<AdResponse> adList;
        /**
         * Both book lists hold BookResponse entries; either may be null when its key is missing.
         */
        @Expose @SerializedName("ComTypeList")
        private List<BookResponse> comTypeList;
        @Expose @SerializedName("RecommendList")
        private List<BookResponse> recommendList;

        public BookResponse getBookInfo() {
            return bookInfo;
        }

        public void setBookInfo(BookResponse bookInfo) {
            this.bookInfo = bookInfo;
        }

        public List<AdResponse> getAdList() {
            return adList;
        }

        public void setAdList(List<AdResponse> adList) {
            this.adList = adList;
        }

        public List<BookResponse> getComTypeList() {
            return comTypeList;
        }

        public void setComTypeList(List<BookResponse> comTypeList) {
            this.comTypeList = comTypeList;
        }

        public List<BookResponse> getRecommendList() {
            return recommendList;
        }

        public void setRecommendList(List<BookResponse> recommendList) {
            this.recommendList = recommendList;
        }
    }
}
