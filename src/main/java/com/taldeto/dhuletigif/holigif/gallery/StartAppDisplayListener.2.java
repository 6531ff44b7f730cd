package com.taldeto.dhuletigif.holigif.gallery;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Opens the pack details once the StartApp ad is closed or could not be shown.
 */
class StartAppDisplayListener implements AdDisplayListener {
    final StartAppLoadListener loadListener;

    StartAppDisplayListener(StartAppLoadListener startAppLoadListener) {
        this.loadListener = startAppLoadListener;
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adHidden(Ad ad) {
        if (this.loadListener.adapter.progressDialog.isShowing()) {
            this.loadListener.adapter.progressDialog.dismiss();
        }
        this.loadListener.adapter.openPackDetails(this.loadListener.pack, this.loadListener.view);
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // The pack still opens when the ad is not displayed, so the tap is not lost.
        this.loadListener.adapter.openPackDetails(this.loadListener.pack, this.loadListener.view);
    }
}
