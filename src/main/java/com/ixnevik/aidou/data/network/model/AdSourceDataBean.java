/*
 * Model for a nested ad-source configuration. The response holds one Data, Data holds a list of
 * DataBean entries, and each DataBean holds its own Id and Percent plus a list of Platforms. Each
 * platform carries an id, a name, an app id, an int percent, an ad id and a percent string. Every
 * level is a plain mutable bean with a no-argument constructor, a full constructor, getters and
 * setters. Nothing here validates, sums or chooses among the percents, so any such rule lives with
 * the caller.
 */
package com.ixnevik.aidou.data.network.model;

/**
 * @Class : 渠道响应
 */

public class AdSourceDataBean extends BaseResponse {

    /**
     * The field and the nested type share the name Data, and the constructor and accessors write
     * the type fully qualified. The field stays null until it is set or filled.
     */
    Data Data;

    public AdSourceDataBean(com.ixnevik.aidou.data.network.model.AdSourceDataBean.Data data) {
        Data = data;
    }

    /**
     * Leaves Data null, so callers reading getData() must handle that case.
     */
    public AdSourceDataBean() {

    }

    public com.ixnevik.aidou.data.network.model.AdSourceDataBean.Data getData() {
        return Data;
    }

    public void setData(com.ixnevik.aidou.data.network.model.AdSourceDataBean.Data data) {
        Data = data;
    }


    @Override
    public String toString() {
        // Delegates to Data.toString(), which in turn prints the list and each Platforms entry, so
        // the whole tree appears in one string; a null Data prints as "null".
        return "AdSourceDataBean{" +
                "data=" + Data +
                '}';
    }

    public static class Data {

        /**
         * The field is named List but typed java.util.List, and the accessors call it dataBeans,
         * so the field name, the accessor name and the toString label all differ.
         */
        java.util.List<DataBean> List;

        public Data(java.util.List<DataBean> dataBeans) {
            List = dataBeans;
        }

        public Data() {
        }

        public java.util.List<DataBean> getDataBeans() {
            return List;
        }

        public void setDataBeans(java.util.List<DataBean> dataBeans) {
            List = dataBeans;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "dataBeans=" + List +
                    '}';
        }

        /**
         * Field names follow the capitalized keys in the sample below, while accessors use other
         * spellings such as getPlatformss.
         */
        public static class DataBean {
            /**
             * Id : 1
             * Percent : 80
             * Platforms : [{"Id":1,"Name":"百青藤","AppId":"555","Percent":20,"AdId":"666","AdPercent":"20/100"},{"Id":2,"Name":"穿山甲","AppId":"777","Percent":30,"AdId":"888","AdPercent":"30/100"}]
             */

            private int Id;
            private int Percent;
            private java.util.List<Platforms> Platforms;

            public DataBean() {
            }

            public DataBean(int id, int percent, java.util.List<Platforms> platformss) {
                Id = id;
                Percent = percent;
                Platforms = platformss;
            }

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public int getPercent() {
                return Percent;
            }

            public void setPercent(int percent) {
                Percent = percent;
            }

            /**
             * Returns the stored list reference itself, so changes made through it show up in this
             * bean.
             */
            public java.util.List<Platforms> getPlatformss() {
                return Platforms;
            }

            public void setPlatformss(java.util.List<Platforms> platformss) {
                Platforms = platformss;
            }

            @Override
            public String toString() {
                return "DataBean{" +
                        "id=" + Id +
                        ", percent=" + Percent +
                        ", platformss=" + Platforms +
                        '}';
            }

            public static class Platforms {
                /**
                 * Id : 1
                 * Name : 百青藤
                 * AppId : 555
                 * Percent : 20
                 * AdId : 666
                 * AdPercent : 20/100
                 */

                private int Id;
                private String Name;
                private String AppId;
                /**
                 * Percent is an int while AdPercent below is kept as text, "20/100" in the sample;
                 * nothing here parses AdPercent or checks it against Percent.
                 */
                private int Percent;
                private String AdId;
                private String AdPercent;

                public Platforms(int id, String name, String appId, int percent, String adId, String adPercent) {
                    Id = id;
                    Name = name;
                    AppId = appId;
                    Percent = percent;
                    AdId = adId;
                    AdPercent = adPercent;
                }

                /**
                 * Leaves every field at its default: null strings and zero ints.
                 */
                public Platforms() {
                }

                public int getId() {
                    return Id;
                }

                public void setId(int id) {
                    Id = id;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String name) {
                    Name = name;
                }

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String appId) {
                    AppId = appId;
                }

                public int getPercent() {
                    return Percent;
                }

                public void setPercent(int percent) {
                    Percent = percent;
                }

                public String getAdId() {
                    return AdId;
                }

                public void setAdId(String adId) {
                    AdId = adId;
                }

                public String getAdPercent() {
                    return AdPercent;
                }

                public void setAdPercent(String adPercent) {
                    AdPercent = adPercent;
                }

                @Override
                public String toString() {
                    return "Platforms{" +
                            "Id=" + Id +
                            ", Name='" + Name + '\'' +
                            ", AppId='" + AppId + '\'' +
                            ", Percent=" + Percent +
                            ", AdId='" + AdId + '\'' +
                            ", AdPercent='" + AdPercent + '\'' +
                            '}';
                }
            }
        }
    }
}
