/*
 * Runs the interstitial step that a click on a pack row triggers before its details screen opens.
 * It falls back from AdMob to a Facebook interstitial and then to the adapter's StartApp path, and
 * it calls openPackDetails once an ad closes or the fallbacks run out. It mirrors
 * FallbackAdListener but ends in openPackDetails with the clicked view, and it guards dialog
 * dismissal with IllegalArgumentException handlers that fall back to cancel. The StartApp step
 * goes through showStartAppInterstitial, whose StartAppLoadListener works with the same pack and
 * view.
 */
package com.taldeto.dhuletigif.holigif.gallery;

import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPackPojo;
import com.taldeto.dhuletigif.holigif.utils.AdConfig;
import com.google.android.gms.ads.AdListener;

class InterstitialFallbackListener extends AdListener {
    final StickerPackAdapter adapter;
    final HoliStickerPackPojo pack;
    /**
     * The clicked row view; openPackDetails takes its context to start the details activity.
     */
    final View view;

    InterstitialFallbackListener(StickerPackAdapter stickerPackAdapter, HoliStickerPackPojo pack, View view) {
        this.adapter = stickerPackAdapter;
        this.pack = pack;
        this.view = view;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Details open only after the AdMob ad is closed.
        this.adapter.openPackDetails(this.pack, this.view);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        // Without a Facebook id no StartApp attempt is made; the dialog is dismissed and details
        // open at once.
        if (AdConfig.getInstance().getFacebookInterstitialId() != null) {
        // Replaces the adapter's shared Facebook interstitial, which the callbacks below read back
        // through the adapter.
        this.adapter.interstitialAd = new InterstitialAd(this.adapter.context, AdConfig.getInstance().getFacebookInterstitialId());
        com.facebook.ads.InterstitialAd.InterstitialAdLoadConfigBuilder buildLoadAdConfig = this.adapter.interstitialAd.buildLoadAdConfig();
        buildLoadAdConfig.withAdListener(
                new AbstractAdListener() {
                    public void onAdLoaded(Ad ad) {
                        InterstitialFallbackListener.this.adapter.interstitialAd.show();
                    }

                    public void onError(Ad ad, AdError adError) {
                        try {
                            if (InterstitialFallbackListener.this.adapter.interstitialAd != null) {
                                InterstitialFallbackListener.this.adapter.interstitialAd.destroy();
                            }
                            // Hands over to the adapter's StartApp load, which replaces
                            // adapter.startAppAd and continues through StartAppLoadListener with
                            // this pack and view.
                            InterstitialFallbackListener.this.adapter.showStartAppInterstitial(InterstitialFallbackListener.this.pack, InterstitialFallbackListener.this.view);
                        } catch (IllegalArgumentException e) {
                            InterstitialFallbackListener.this.adapter.progressDialog.cancel();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    public void onInterstitialDisplayed(Ad ad) {
                        try {
                            // Dismisses only a showing dialog; an IllegalArgumentException from
                            // dismiss falls back to cancel.
                            if (InterstitialFallbackListener.this.adapter.progressDialog.isShowing()) {
                                InterstitialFallbackListener.this.adapter.progressDialog.dismiss();
                            }
                        } catch (IllegalArgumentException e) {
                            InterstitialFallbackListener.this.adapter.progressDialog.cancel();
                        }
                    }

                    public void onInterstitialDismissed(Ad ad) {
                        if (InterstitialFallbackListener.this.adapter.interstitialAd != null) {
                            InterstitialFallbackListener.this.adapter.interstitialAd.destroy();
                        }
                        // Same end as the AdMob onAdClosed path, after the Facebook ad is freed.
                        InterstitialFallbackListener.this.adapter.openPackDetails(InterstitialFallbackListener.this.pack, InterstitialFallbackListener.this.view);
                    }
                });
        this.adapter.interstitialAd.loadAd(buildLoadAdConfig.build());
    } else {
        try {
            this.adapter.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The dialog's window is gone; the details still open.
        }
        this.adapter.openPackDetails(this.pack, this.view);
    }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Here the ad is shown before the dialog is dismissed, the reverse order of
        // FallbackAdListener.onAdLoaded.
        this.adapter.adMobInterstitial.show();
        try {
            if (this.adapter.progressDialog.isShowing()) {
                this.adapter.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            this.adapter.progressDialog.cancel();
        }
    }
}
