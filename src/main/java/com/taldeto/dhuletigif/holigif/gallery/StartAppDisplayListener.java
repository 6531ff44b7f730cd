package com.taldeto.dhuletigif.holigif.gallery;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Ends the StartApp step: the tapped item opens only once the ad is hidden, and the other display
 * events do nothing.
 */
class StartAppDisplayListener implements AdDisplayListener {
    final StartAppListener listener;

    StartAppDisplayListener(StartAppListener startAppListener) {
        this.listener = startAppListener;
    }

    @Override
    public void adHidden(Ad ad) {
        // The check is repeated because onReceiveAd may already have dismissed the dialog.
        if (listener.adapter.progressDialog.isShowing()) {
            listener.adapter.progressDialog.dismiss();
        }
        listener.adapter.openDetail(listener.item);

    }

    @Override
    public void adDisplayed(Ad ad) {

    }

    @Override
    public void adClicked(Ad ad) {

    }

    @Override
    public void adNotDisplayed(Ad ad) {

    }
}
