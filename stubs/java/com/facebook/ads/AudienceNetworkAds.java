// Stand-in for Audience Network's AudienceNetworkAds: initializing only marks it initialized.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        InitResult() {
        }

        public String getMessage() {
            return "Initialized";
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Only sets the flag and calls the listener at once, where the real SDK sets itself up
         * before reporting.
         */
        public void initialize() {
            initialized = true;
            if (listener != null) {
                listener.onInitialized(new InitResult());
            }
        }
    }
}
