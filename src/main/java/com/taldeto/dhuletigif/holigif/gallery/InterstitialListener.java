/*
 * Runs the AdMob interstitial step for one tapped item and, when AdMob fails, starts the Facebook
 * step by passing itself to FacebookAdListener. On success the wait dialog closes and the ad
 * shows, and closing the ad opens the item.
 */
package com.taldeto.dhuletigif.holigif.gallery;

import com.facebook.ads.InterstitialAd;
import com.taldeto.dhuletigif.holigif.utils.AdConfig;
import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {
    final GalleryAdapter adapter;
    final Object item;

    InterstitialListener(GalleryAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        adapter.openDetail(item);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);

        // With no Facebook id the chain stops here and the item opens without an ad; StartApp is
        // reached only from a Facebook error.
        if (AdConfig.getInstance().getFacebookInterstitialId() != null) {//load facebook interstitial
            // Stored on the adapter so FacebookAdListener can show and destroy it.
            adapter.facebookInterstitial = new InterstitialAd(adapter.context, AdConfig.getInstance().getFacebookInterstitialId());
            com.facebook.ads.InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = adapter.facebookInterstitial.buildLoadAdConfig();

            loadAdConfig.withAdListener(new FacebookAdListener(this));
            adapter.facebookInterstitial.loadAd(loadAdConfig.build());

        } else {
            try {
                if (adapter.progressDialog.isShowing()) {
                    adapter.progressDialog.dismiss();
                }
                adapter.openDetail(item);

            } catch (IllegalArgumentException e) {
                adapter.progressDialog.cancel();
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        try {
            if (adapter.progressDialog.isShowing()) {
                adapter.progressDialog.dismiss();
            }
            // The dialog is closed before the ad shows, because nothing later in this branch
            // dismisses it.
            adapter.adMobInterstitial.show();

        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
            adapter.progressDialog.cancel();
        }

    }
}
