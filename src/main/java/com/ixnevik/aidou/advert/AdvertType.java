package com.ixnevik.aidou.advert;

/**
 * Chooses which Advert implementation AdvertManager.getAdvert creates.
 */
public enum AdvertType {

    //头条穿山甲
    CSJ,

    //广点通
    GDT
}
