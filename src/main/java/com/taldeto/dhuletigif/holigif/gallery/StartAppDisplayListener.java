package com.taldeto.dhuletigif.holigif.gallery;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Ends the StartApp step of two chains. From the GIF grid the tapped item opens, and from the pack
 * list the pack details open, once the StartApp ad is closed or could not be shown.
 */
class StartAppDisplayListener implements AdDisplayListener {
    final StartAppListener listener;
    final StartAppLoadListener loadListener;

    StartAppDisplayListener(StartAppListener startAppListener) {
        this.listener = startAppListener;
        this.loadListener = null;
    }

    StartAppDisplayListener(StartAppLoadListener startAppLoadListener) {
        this.listener = null;
        this.loadListener = startAppLoadListener;
    }

    @Override
    public void adHidden(Ad ad) {
        if (this.loadListener != null) {
            if (this.loadListener.adapter.progressDialog.isShowing()) {
                this.loadListener.adapter.progressDialog.dismiss();
            }
            this.loadListener.adapter.openPackDetails(this.loadListener.pack, this.loadListener.view);
            return;
        }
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
        // The pack or item still opens when the ad is not displayed, so the tap is not lost.
        if (this.loadListener != null) {
            this.loadListener.adapter.openPackDetails(this.loadListener.pack, this.loadListener.view);
        } else {
            listener.adapter.openDetail(listener.item);
        }
    }
}
