/*
 * Each call builds a new Advert for the given AdvertType, CSJ or GDT; a null type throws
 * NullPointerException at the switch.
 */
package com.ixnevik.aidou.advert;

public class AdvertManager {

    public static Advert getAdvert(AdvertType type) {
        Advert advert = null;
        switch (type){
            //穿山甲
            case CSJ:
                advert = new CSJAdvert();
                break;

            //广点通
            case GDT:
                advert = new GDTAdvert();
                break;

                default:
        }
        return advert;
    }

}
