/*
 * Lists the five ad slots, each with a fixed int code from 0 to 4 returned by getValue.
 */
package com.ixnevik.aidou.advert;

public enum Advertising {

    //开屏
    SPLASH(0),

    //信息流
    NATIVE(1),

    //底部横幅
    BANNER(2),

    //底部阅读横幅
    BANNER_READ(3),

    //激励视频
    VIDEO(4);

    private final int value;

    private Advertising(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
