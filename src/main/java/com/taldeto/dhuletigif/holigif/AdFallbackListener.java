/*
 * Runs the ad sequence that comes before a sticker pack is added in
 * HoliStickerPackDetailsActivity, listening to that activity's Google Mobile Ads interstitial.
 * When the Google ad loads it is shown, and closing it adds the pack. If it fails to load, a
 * Facebook interstitial is tried when AdConfig has an ID for one. If that one errors, a StartApp
 * ad is tried next. The closing, failing and not-shown outcomes all end by calling addStickerPack
 * with the host's stickerPack identifier and name. All state is shared through the host's fields:
 * interstitialAd, facebookInterstitialAd, startAppAd, progressDialog and stickerPack.
 */
package com.taldeto.dhuletigif.holigif;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.taldeto.dhuletigif.holigif.utils.AdConfig;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

class AdFallbackListener
        extends AdListener {
    /**
     * The listener reads this activity's fields and also assigns its facebookInterstitialAd and
     * startAppAd. The nested callbacks reach each ad through those same fields.
     */
    final HoliStickerPackDetailsActivity hostActivity;

    AdFallbackListener(HoliStickerPackDetailsActivity activity) {
        this.hostActivity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // The user has seen the Google interstitial, so the pack add that was held back runs now.
        hostActivity.addStickerPack(this.hostActivity.stickerPack.identifier, this.hostActivity.stickerPack.name);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);

        // fall back to a Facebook interstitial, then to StartApp
        if (AdConfig.getInstance().getFacebookInterstitialId() != null) {
            hostActivity.facebookInterstitialAd = new InterstitialAd(hostActivity, AdConfig.getInstance().getFacebookInterstitialId());
            InterstitialAd.InterstitialAdLoadConfigBuilder adLoadConfig = hostActivity.facebookInterstitialAd.buildLoadAdConfig();

            adLoadConfig.withAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // The ad is shown as soon as it loads. The progress dialog stays up until
                    // onInterstitialDisplayed.
                    hostActivity.facebookInterstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Facebook failed, so the dialog is closed and the Facebook ad is destroyed
                    // before StartApp is tried.
                    hostActivity.progressDialog.dismiss();
                    if (hostActivity.facebookInterstitialAd != null) {
                        hostActivity.facebookInterstitialAd.destroy();
                    }
                    hostActivity.startAppAd = new StartAppAd(hostActivity);
                    hostActivity.startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                            // This check is needed because onError has already dismissed the
                            // dialog before StartApp started loading.
                            if (hostActivity.progressDialog.isShowing()) {
                                hostActivity.progressDialog.dismiss();
                            }

                            hostActivity.startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    if (hostActivity.progressDialog.isShowing()) {
                                        hostActivity.progressDialog.dismiss();
                                    }
                                    // Closing the StartApp ad finishes the sequence with the pack
                                    // add.
                                    hostActivity.addStickerPack(hostActivity.stickerPack.identifier, hostActivity.stickerPack.name);
                                }

                                @Override
                                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                    // StartApp received an ad but could not show it, and the pack
                                    // is still added.
                                    hostActivity.addStickerPack(hostActivity.stickerPack.identifier, hostActivity.stickerPack.name);
                                }
                            });
                        }

                        @Override
                        public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                            if (hostActivity.progressDialog.isShowing()) {
                                hostActivity.progressDialog.dismiss();
                            }
                            // This is the last fallback, so the pack is added without any ad.
                            hostActivity.addStickerPack(hostActivity.stickerPack.identifier, hostActivity.stickerPack.name);
                        }
                    });
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // The dialog is closed only once the ad is on screen, so it covers the whole
                    // load.
                    hostActivity.progressDialog.dismiss();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (hostActivity.facebookInterstitialAd != null) {
                        hostActivity.facebookInterstitialAd.destroy();
                    }
                    // The Facebook ad is destroyed once dismissed and then the deferred add runs.
                    hostActivity.addStickerPack(hostActivity.stickerPack.identifier, hostActivity.stickerPack.name);
                }
            });
            // The listener travels inside the built config, so it has to be attached before
            // build() is called.
            hostActivity.facebookInterstitialAd.loadAd(adLoadConfig.build());
        } else {
            hostActivity.progressDialog.dismiss();
            hostActivity.addStickerPack(hostActivity.stickerPack.identifier, hostActivity.stickerPack.name);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The wait dialog closes before the Google interstitial appears. Its close is handled in
        // onAdClosed.
        hostActivity.progressDialog.dismiss();
        hostActivity.interstitialAd.show();
    }
}
