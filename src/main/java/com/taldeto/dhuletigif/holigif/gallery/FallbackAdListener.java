/*
 * Runs the interstitial step that comes before the add button's pack selection. It tries AdMob
 * first, then a Facebook interstitial, then a StartApp ad, and calls the adapter's
 * PackSelectListener once an ad closes or no fallback is left. The adapter shows its progress
 * dialog and loads the AdMob ad; this listener dismisses the dialog when an ad appears or the
 * chain ends. Each fallback stores its ad object in the adapter's package-visible fields, and the
 * nested callbacks read the ad back from those fields, so a later click replaces them.
 */
package com.taldeto.dhuletigif.holigif.gallery;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPackPojo;
import com.taldeto.dhuletigif.holigif.utils.AdConfig;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Holds the adapter, whose dialog, listener and ad fields every callback reads or replaces, and
 * the pack later handed to onPackSelected.
 */
class FallbackAdListener extends AdListener {
    final StickerPackAdapter adapter;
    final HoliStickerPackPojo pack;

    FallbackAdListener(StickerPackAdapter stickerPackAdapter, HoliStickerPackPojo pack) {
        this.adapter = stickerPackAdapter;
        this.pack = pack;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Selection waits until the AdMob ad is closed, so the add flow resumes only after the ad.
        this.adapter.listener.onPackSelected(this.pack);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        // Without a Facebook interstitial id the chain stops here: the else branch dismisses the
        // dialog and selects the pack with no StartApp attempt.
        if (AdConfig.getInstance().getFacebookInterstitialId() != null) {
        // Replaces the adapter's shared Facebook interstitial; the callbacks below reach it again
        // through the adapter field, not through a local.
        this.adapter.interstitialAd = new InterstitialAd(this.adapter.context, AdConfig.getInstance().getFacebookInterstitialId());
        com.facebook.ads.InterstitialAd.InterstitialAdLoadConfigBuilder buildLoadAdConfig = this.adapter.interstitialAd.buildLoadAdConfig();
        buildLoadAdConfig.withAdListener(
                new AbstractAdListener() {
                    public void onAdLoaded(Ad ad) {
                        // Shown as soon as it loads; the dialog is dismissed later, in
                        // onInterstitialDisplayed.
                        FallbackAdListener.this.adapter.interstitialAd.show();
                    }

                    public void onError(Ad ad, AdError adError) {
                        // Frees the failed Facebook ad before falling back to StartApp.
                        if (FallbackAdListener.this.adapter.interstitialAd != null) {
                            FallbackAdListener.this.adapter.interstitialAd.destroy();
                        }
                        // The StartApp step is built inline rather than through
                        // showStartAppInterstitial, because that path ends by opening pack details
                        // while this one must end in onPackSelected.
                        FallbackAdListener.this.adapter.startAppAd = new StartAppAd(FallbackAdListener.this.adapter.context);
                        FallbackAdListener.this.adapter.startAppAd.loadAd(new AdEventListener() {
                            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                                if (FallbackAdListener.this.adapter.progressDialog.isShowing()) {
                                    FallbackAdListener.this.adapter.progressDialog.dismiss();
                                }
                                // StartApp gave no ad either, so the pack is selected without any
                                // ad.
                                FallbackAdListener.this.adapter.listener.onPackSelected(FallbackAdListener.this.pack);
                            }

                            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                                if (FallbackAdListener.this.adapter.progressDialog.isShowing()) {
                                    FallbackAdListener.this.adapter.progressDialog.dismiss();
                                }
                                // The dialog was dismissed just before showAd, so it does not stay
                                // over the StartApp ad.
                                FallbackAdListener.this.adapter.startAppAd.showAd(new AdDisplayListener() {
                                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                                    }

                                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                    }

                                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                        if (FallbackAdListener.this.adapter.progressDialog.isShowing()) {
                                            FallbackAdListener.this.adapter.progressDialog.dismiss();
                                        }
                                        FallbackAdListener.this.adapter.listener.onPackSelected(FallbackAdListener.this.pack);
                                    }

                                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                        // The dialog is already gone from onReceiveAd, so only the
                                        // selection remains when StartApp cannot display the ad.
                                        FallbackAdListener.this.adapter.listener.onPackSelected(FallbackAdListener.this.pack);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    public void onInterstitialDisplayed(Ad ad) {
                        // Dismissed only once the Facebook ad is on screen, so the dialog covers
                        // the whole load time.
                        FallbackAdListener.this.adapter.progressDialog.dismiss();
                    }

                    public void onInterstitialDismissed(Ad ad) {
                        // Freed after closing; selection then proceeds as in the AdMob onAdClosed
                        // path.
                        if (FallbackAdListener.this.adapter.interstitialAd != null) {
                            FallbackAdListener.this.adapter.interstitialAd.destroy();
                        }
                        FallbackAdListener.this.adapter.listener.onPackSelected(FallbackAdListener.this.pack);
                    }
                });
        this.adapter.interstitialAd.loadAd(buildLoadAdConfig.build());
    } else {
        this.adapter.progressDialog.dismiss();
        this.adapter.listener.onPackSelected(this.pack);
    }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Dismisses the dialog first, then shows the AdMob interstitial that the adapter's click
        // handler loaded.
        this.adapter.progressDialog.dismiss();
        this.adapter.adMobInterstitial.show();
    }
}
