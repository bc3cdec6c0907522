/*
 * Holds an int SignDay and a long SignTime, with getters and setters. Both read 0 until set.
 */
package com.ixnevik.aidou.data.network.model.welfareCenter;

public class UserSignBean {

    private int SignDay;
    private long SignTime;

    public int getSignDay() {
        return SignDay;
    }

    public void setSignDay(int SignDay) {
        this.SignDay = SignDay;
    }

    public long getSignTime() {
        return SignTime;
    }

    public void setSignTime(long SignTime) {
        this.SignTime = SignTime;
    }
}
