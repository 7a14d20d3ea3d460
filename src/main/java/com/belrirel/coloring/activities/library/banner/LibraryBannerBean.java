/*
 * Holds a banner's link and kind. Of the constructor's five arguments, only link and bannerType
 * are kept.
 */
package com.belrirel.coloring.activities.library.banner;

public class LibraryBannerBean{
    public String link;
    public BannerType type;
    public LibraryBannerBean(String text, String des, int status, String link, BannerType bannerType){
        this.link = link;
        this.type = bannerType;

    }


    public enum BannerType{
        DAILY,
        FACEBOOK,
        GIFT,
        TIKTOK,

        OTHER
    }
}
