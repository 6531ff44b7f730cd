// Stand-in for Audience Network's NativeAdBase: native loads never fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;

    public enum MediaCacheFlag {
        NONE
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        loadAd(MediaCacheFlag.NONE);
    }

    /**
     * The flag is ignored and the load always ends in onError after 300 ms, with no ad or media,
     * unlike the real SDK.
     */
    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onError(this, new AdError("No fill"));
            }
        }, 300);
    }

    public void downloadMedia() {
    }

    public void unregisterView() {
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
