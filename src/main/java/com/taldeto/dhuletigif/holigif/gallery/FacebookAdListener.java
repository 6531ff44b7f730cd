/*
 * Runs the Facebook interstitial, which is the second step of the gallery's ad chain after AdMob
 * fails to load. It reaches the adapter and the tapped item through the InterstitialListener that
 * created it. A loaded ad is shown at once and the wait dialog closes once it appears. Closing the
 * ad opens the item, and a load error destroys the Facebook ad and hands over to StartApp.
 */
package com.taldeto.dhuletigif.holigif.gallery;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

class FacebookAdListener extends AbstractAdListener {
    final InterstitialListener listener;

    FacebookAdListener(InterstitialListener interstitialListener) {
        this.listener = interstitialListener;
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // The progress dialog stays up here; onInterstitialDisplayed is what dismisses it.
        listener.adapter.facebookInterstitial.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

        try {
            if (listener.adapter.facebookInterstitial != null) {
                listener.adapter.facebookInterstitial.destroy();
            }
            // StartAppListener dismisses the dialog and opens the item whether or not its ad
            // arrives.
            listener.adapter.showStartAppAd(listener.item);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            listener.adapter.progressDialog.cancel();

        }

    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
        try {
            if (listener.adapter.progressDialog.isShowing()) {
                listener.adapter.progressDialog.dismiss();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            listener.adapter.progressDialog.cancel();
        }
    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
        if (listener.adapter.facebookInterstitial != null) {
            listener.adapter.facebookInterstitial.destroy();
        }
        listener.adapter.openDetail(listener.item);
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }


}
