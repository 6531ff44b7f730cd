/*
 * Handles the result of the StartApp interstitial load started by
 * StickerPackAdapter.showStartAppInterstitial. On failure it dismisses the progress dialog if it
 * is showing and opens the pack details directly. On success it dismisses the dialog and shows the
 * ad through a StartAppDisplayListener built around this listener, whose pack and view it can
 * reach.
 */
package com.taldeto.dhuletigif.holigif.gallery;

import android.view.View;

import com.taldeto.dhuletigif.holigif.pojo.HoliStickerPackPojo;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

class StartAppLoadListener implements AdEventListener {
    final StickerPackAdapter adapter;
    final HoliStickerPackPojo pack;
    final View view;

    StartAppLoadListener(StickerPackAdapter stickerPackAdapter, HoliStickerPackPojo pack, View view) {
        this.adapter = stickerPackAdapter;
        this.pack = pack;
        this.view = view;
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        if (adapter.progressDialog.isShowing()) {
            adapter.progressDialog.dismiss();
        }
        adapter.openPackDetails(this.pack, this.view);
    }

    @Override
    public void onReceiveAd(Ad arg0) {
        if (this.adapter.progressDialog.isShowing()) {
            this.adapter.progressDialog.dismiss();
        }
        // Shows the StartAppAd that showStartAppInterstitial stored in the adapter just before
        // loading.
        this.adapter.startAppAd.showAd(new StartAppDisplayListener(this));
    }
}
