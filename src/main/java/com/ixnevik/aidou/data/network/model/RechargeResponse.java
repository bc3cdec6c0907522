/*
 * A response whose Data.List holds recharge options. Each option has a title, a description, Hot,
 * PayCnt, Sort and a transient checked flag for selection. Its natural ordering lets
 * Collections.sort arrange options by Sort and then by PayCnt.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class RechargeResponse extends BaseResponse {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean implements Comparable<ListBean> {

            private String Title;
            private String Desc;
            private int Hot;
            private int PayCnt;
            private int Sort;
            /**
             * Marked transient, so Java serialization and Gson's default exclusion both skip it.
             * It starts false on every new or deserialized instance, and each option starts
             * unselected until setChecked runs.
             */
            private transient boolean checked;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getDesc() {
                return Desc;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }

            public int getHot() {
                return Hot;
            }

            public int getPayCnt() {
                return PayCnt;
            }

            public int getSort() {
                return Sort;
            }

            public void setSort(int Sort) {
                this.Sort = Sort;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            /**
             * Orders by ascending Sort, then by ascending PayCnt. For example, (Sort 1, PayCnt 30)
             * comes before (Sort 1, PayCnt 50), which comes before (Sort 2, PayCnt 10). The method
             * compares values rather than subtracting them, so extreme values such as
             * Integer.MIN_VALUE cannot overflow. When both fields are equal it returns 0, and the
             * stable Collections.sort then keeps those options in their original order.
             */
            @Override
            public int compareTo(ListBean o) {
                return Sort != o.Sort ? (Sort < o.Sort ? -1 : 1) : (PayCnt < o.PayCnt ? -1 : (PayCnt == o.PayCnt ? 0 : 1));
            }
        }
    }
}
