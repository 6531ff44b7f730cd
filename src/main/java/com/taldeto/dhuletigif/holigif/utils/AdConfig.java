package com.taldeto.dhuletigif.holigif.utils;

/**
 * The ad ids of the remote config entry "id1****id2****...****id8****no", by position:
 * 1 AdMob app id, 2 AdMob banner, 3 AdMob interstitial, 4 AdMob native,
 * 5 Audience Network banner, 6 Audience Network interstitial, 7 Audience Network native,
 * 8 StartApp app id. Each id stays null until HoliSplashActivity sets it.
 */
public class AdConfig {

    private static AdConfig instance;

    private String admobAppId;
    private String admobBannerId;
    private String admobInterstitialId;
    private String admobNativeId;
    private String facebookBannerId;
    private String facebookInterstitialId;
    private String facebookNativeId;
    private String startAppId;

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public void setAdmobAppId(String id) {
        admobAppId = id;
    }

    public void setAdmobBannerId(String id) {
        admobBannerId = id;
    }

    public void setAdmobInterstitialId(String id) {
        admobInterstitialId = id;
    }

    public void setAdmobNativeId(String id) {
        admobNativeId = id;
    }

    public void setFacebookBannerId(String id) {
        facebookBannerId = id;
    }

    public void setFacebookInterstitialId(String id) {
        facebookInterstitialId = id;
    }

    public void setFacebookNativeId(String id) {
        facebookNativeId = id;
    }

    public void setStartAppId(String id) {
        startAppId = id;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public String getAdmobBannerId() {
        return admobBannerId;
    }

    public String getAdmobInterstitialId() {
        return admobInterstitialId;
    }

    public String getAdmobNativeId() {
        return admobNativeId;
    }

    public String getFacebookBannerId() {
        return facebookBannerId;
    }

    public String getFacebookInterstitialId() {
        return facebookInterstitialId;
    }

    public String getFacebookNativeId() {
        return facebookNativeId;
    }

    public String getStartAppId() {
        return startAppId;
    }
}
