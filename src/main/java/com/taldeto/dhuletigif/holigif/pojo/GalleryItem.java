package com.taldeto.dhuletigif.holigif.pojo;

/**
 * One entry of the More list: image URL, app name and store package id.
 */
public class GalleryItem {

    private String image;
    private String name;
    private String appId;

    public GalleryItem(String image, String name, String appId) {
        this.image = image;
        this.name = name;
        this.appId = appId;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }
}
