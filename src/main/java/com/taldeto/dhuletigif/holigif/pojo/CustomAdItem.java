package com.taldeto.dhuletigif.holigif.pojo;

/**
 * One house ad from the "**"-separated feed fields: image URL, store package id and, when the feed
 * gives a third field, the name of the file the ad downloads.
 */
public class CustomAdItem {

    private String imageUrl;
    private String packageId;
    private String fileName;

    public CustomAdItem(String imageUrl, String packageId) {
        this.imageUrl = imageUrl;
        this.packageId = packageId;
    }

    public CustomAdItem(String imageUrl, String packageId, String fileName) {
        this(imageUrl, packageId);
        this.fileName = fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getFileName() {
        return fileName;
    }
}
