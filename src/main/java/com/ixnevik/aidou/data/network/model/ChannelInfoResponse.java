/*
 * A channel page response. Data holds TdList, a list of AdResponse items, and SectionList. Each
 * section carries display fields and its own BookList. Each section implements
 * BaseRecyclerViewAdapterHelper's MultiItemEntity, so a multi-type adapter chooses the section's
 * layout from its Type.
 */
package com.ixnevik.aidou.data.network.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class ChannelInfoResponse extends BaseResponse {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private List<AdResponse> TdList;
        private List<SectionListBean> SectionList;

        /**
         * TdList and SectionList have no setters and are returned as the same lists, so they stay
         * null when the response lacks them.
         */
        public List<AdResponse> getTdList() {
            return TdList;
        }

        public List<SectionListBean> getSectionList() {
            return SectionList;
        }

        public static class SectionListBean implements MultiItemEntity {

            private int Id;
            private String Name;
            private String Icon;
            private String Img;
            private int Type;
            private int ShowMore;
            /**
             * EndTime has no setter, so it keeps whatever value the response supplied, and 0 when
             * that value is absent.
             */
            private long EndTime;
            private int Index;
            /**
             * Each section owns its book list, returned without copying, so edits made through
             * getBookList change the section itself.
             */
            private List<BookResponse> BookList;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String Icon) {
                this.Icon = Icon;
            }

            public String getImg() {
                return Img;
            }

            public void setImg(String Img) {
                this.Img = Img;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public int getShowMore() {
                return ShowMore;
            }

            public void setShowMore(int ShowMore) {
                this.ShowMore = ShowMore;
            }

            public long getEndTime() {
                return EndTime;
            }

            public int getIndex() {
                return Index;
            }

            public void setIndex(int Index) {
                this.Index = Index;
            }

            public List<BookResponse> getBookList() {
                return BookList;
            }

            public void setBookList(List<BookResponse> BookList) {
                this.BookList = BookList;
            }

            @Override
            public int getItemType() {
                // Returns Type unchanged. The view types registered on the adapter must therefore
                // match the Type values in the response; for example, a section with Type 2 uses
                // the layout registered for 2. Changing Type through setType also changes the
                // layout the section gets.
                return Type;
            }
        }
    }
}
