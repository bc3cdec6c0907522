/*
 * A response whose Data is a list of entries, each with Tc, Name, Cnt, TypeList and Img. Tc, Cnt
 * and TypeList have no setters, while Name and Img can be changed after the response is read.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class BookLibResponse extends BaseResponse {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int Tc;
        private String Name;
        private int Cnt;
        /**
         * Returned as the same list, not a copy, so changes made by callers show up here. It is
         * null when unset.
         */
        private List<Integer> TypeList;
        private String Img;

        public int getTc() {
            return Tc;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getCnt() {
            return Cnt;
        }

        public List<Integer> getTypeList() {
            return TypeList;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }
    }
}
