// Stand-in for Audience Network's InterstitialAd: loads never fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private AdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /**
     * Always ends in onError after 300 ms, never onAdLoaded as the real SDK can. isAdLoaded is
     * always false and show does nothing.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onError(this, new AdError("No fill"));
            }
        }, 300);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }

    public static class InterstitialAdLoadConfigBuilder {
        private AdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final AdListener listener;

        InterstitialLoadAdConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
