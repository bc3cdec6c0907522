/*
 * An ad item with an image URL, an int TargetType and a Target string. It is Serializable, so it
 * can be passed whole where Java serialization is used, such as Intent extras.
 */
package com.ixnevik.aidou.data.network.model;

import java.io.Serializable;

public class AdResponse implements Serializable {

    private String PicUrl;
    private int TargetType;
    private String Target;

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public int getTargetType() {
        return TargetType;
    }

    public void setTargetType(int TargetType) {
        this.TargetType = TargetType;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String Target) {
        this.Target = Target;
    }
}
