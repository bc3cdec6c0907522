/*
 * A response with a list of notice entries in Data and an int NextId. Each entry has an id, title,
 * subtitle, creation time, a New flag, an int Target and content.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class NoticeBean extends BaseResponse {

    private List<DataBean> Data;
    private int NextId;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public int getNextId() {
        return NextId;
    }

    public void setNextId(int NextId) {
        this.NextId = NextId;
    }

    public static class DataBean {

        private int Id;
        private String Title;
        /**
         * SubTitle and CreateTime have getters only, so they keep their response values. A missing
         * CreateTime reads as 0.
         */
        private String SubTitle;
        private long CreateTime;
        /**
         * The field is named New. Java accepts this because identifiers are case-sensitive and
         * only lowercase new is reserved. It is read through isNew and starts false.
         */
        private boolean New;
        /**
         * Target is an int here, while PushBean and ShelfHeartTipBean hold Target as a String, so
         * these values cannot be passed between them unconverted.
         */
        private int Target;
        private String Content;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public long getCreateTime() {
            return CreateTime;
        }

        public boolean isNew() {
            return New;
        }

        public void setNew(boolean New) {
            this.New = New;
        }

        public int getTarget() {
            return Target;
        }

        public void setTarget(int Target) {
            this.Target = Target;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }
    }
}
