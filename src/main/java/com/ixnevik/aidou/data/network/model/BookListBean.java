/*
 * Model holding a Fix text, a NextIndex and a list of BookResponse entries, all stored as
 * received.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class BookListBean extends BaseResponse {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }


    public static class DataBean {
        /**
         * Fix : 固定推荐信息
         * NextIndex : 2
         */

        private String Fix;
        /**
         * Stored as received, 2 in the sample; nothing here computes or checks it.
         */
        private int NextIndex;
        /**
         * Field named List, of type List<BookResponse>; it is null until set or filled.
         */
        private List<BookResponse> List;

        public String getFix() {
            return Fix;
        }

        public void setFix(String Fix) {
            this.Fix = Fix;
        }

        public int getNextIndex() {
            return NextIndex;
        }

        public void setNextIndex(int NextIndex) {
            this.NextIndex = NextIndex;
        }

        public List<BookResponse> getList() {
            return List;
        }

        public void setList(List<BookResponse> List) {
            this.List = List;
        }


    }
}
