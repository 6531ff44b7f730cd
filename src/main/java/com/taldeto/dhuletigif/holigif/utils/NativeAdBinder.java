/*
 * Fills a NativeAdViewHolder from one of two native ad sources. A Google UnifiedNativeAd goes into
 * the holder's UnifiedNativeAdView, while the first StartApp NativeAdDetails goes into its
 * StartApp views, with Glide loading the images. A successful bind shows the filled container and
 * hides the holder's adTextView.
 */
package com.taldeto.dhuletigif.holigif.utils;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.taldeto.dhuletigif.holigif.holders.NativeAdViewHolder;

import java.util.ArrayList;

/**
 * Puts a loaded native ad into the views of a NativeAdViewHolder and shows that ad's container.
 */
public class NativeAdBinder {

    public static void bind(NativeAdViewHolder holder, UnifiedNativeAd ad) {
        // The casts assume the headline, body, call-to-action and advertiser views were registered
        // on the ad view and are TextViews. setNativeAd comes after the texts so the ad is
        // attached to a filled view.
        UnifiedNativeAdView adView = holder.getUnifiedAdView();
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
        adView.setNativeAd(ad);
        adView.setVisibility(View.VISIBLE);
        holder.adTextView.setVisibility(View.GONE);
    }

    public static void bind(NativeAdViewHolder holder, RequestManager requestManager) {
        ArrayList<NativeAdDetails> ads = holder.startAppNativeAd.getNativeAds();
        // If StartApp has no ad loaded yet, the holder is left exactly as it was.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        NativeAdDetails details = ads.get(0);
        // The holder keeps the details of the ad it shows. Later, registerViewForInteraction ties
        // the whole row view to that ad.
        holder.nativeAdDetails = details;
        holder.startAppTitleView.setText(details.getTitle());
        holder.startAppBodyView.setText(details.getDescription());
        requestManager.load(details.getImageUrl()).into(holder.startAppMediaView);
        requestManager.load(details.getSecondaryImageUrl()).into(holder.startAppIconView);
        details.registerViewForInteraction(holder.itemView);
        holder.startAppContainer.setVisibility(View.VISIBLE);
        holder.adTextView.setVisibility(View.GONE);
    }
}
