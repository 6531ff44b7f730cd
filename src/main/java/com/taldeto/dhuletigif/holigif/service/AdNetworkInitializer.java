/*
 * Starts the Audience Network SDK if it is not already running. initialize checks isInitialized
 * and, only when that is false, builds init settings with a new instance of this class as the
 * listener. onInitialized reads the result's message and does nothing with it.
 */
package com.taldeto.dhuletigif.holigif.service;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

public class AdNetworkInitializer implements AudienceNetworkAds.InitListener {
    public static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AdNetworkInitializer())
                    .initialize();
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        result.getMessage();
    }
}
