/*
 * Handles loading of the StartApp interstitial for one tapped item, and the wait dialog closes
 * either way. A received ad is shown through StartAppDisplayListener, which opens the item when
 * the ad is hidden or not displayed.
 */
package com.taldeto.dhuletigif.holigif.gallery;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

class StartAppListener implements AdEventListener {
    final GalleryAdapter adapter;
    final Object item;

    StartAppListener(GalleryAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        if (adapter.progressDialog.isShowing()) {
            adapter.progressDialog.dismiss();
        }
        adapter.openDetail(item);

    }

    @Override
    public void onReceiveAd(Ad ad) {
        if (adapter.progressDialog.isShowing()) {
            adapter.progressDialog.dismiss();
        }
        // showStartAppAd sets startAppAd before loading, so this is the ad this listener received.
        adapter.startAppAd.showAd(new StartAppDisplayListener(this));

    }
}
