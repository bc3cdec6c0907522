/*
 * Mutable holder for one ad source's settings: an app id, a name, one placement id per slot
 * (splash, native, banner, reading banner, video) and two fields named percent, one int and one
 * String.
 */
package com.ixnevik.aidou.advert;

public class AdvertBean {

    private String appId;
    /**
     * percent is an int while adPercent is a String; nothing here parses, compares or range-checks
     * either, so both keep exactly what was set.
     */
    private int percent;
    private String name;
    private String splashId;
    private String nativeId;
    private String bannerId;
    private String readBannerId;
    private String videoId;
    private String adPercent;

    /**
     * Arguments are stored in declaration order; eight of the nine are Strings, so swapping two id
     * arguments still compiles.
     */
    public AdvertBean(String appId, int percent, String name, String splashId, String nativeId, String bannerId, String readBannerId, String videoId, String adPercent) {
        this.appId = appId;
        this.percent = percent;
        this.name = name;
        this.splashId = splashId;
        this.nativeId = nativeId;
        this.bannerId = bannerId;
        this.readBannerId = readBannerId;
        this.videoId = videoId;
        this.adPercent = adPercent;
    }

    /**
     * Leaves every String field null and percent 0 until the setters run.
     */
    public AdvertBean() {
    }


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSplashId() {
        return splashId;
    }

    public void setSplashId(String splashId) {
        this.splashId = splashId;
    }

    public String getNativeId() {
        return nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getReadBannerId() {
        return readBannerId;
    }

    public void setReadBannerId(String readBannerId) {
        this.readBannerId = readBannerId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getAdPercent() {
        return adPercent;
    }

    public void setAdPercent(String adPercent) {
        this.adPercent = adPercent;
    }

    /**
     * Null String fields print inside the quotes, so a missing videoId shows as videoId='null'.
     */
    @Override
    public String toString() {
        return "AdvertBean{" +
                "appId='" + appId + '\'' +
                ", percent=" + percent +
                ", name='" + name + '\'' +
                ", splashId='" + splashId + '\'' +
                ", nativeId='" + nativeId + '\'' +
                ", bannerId='" + bannerId + '\'' +
                ", readBannerId='" + readBannerId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", adPercent='" + adPercent + '\'' +
                '}';
    }
}
