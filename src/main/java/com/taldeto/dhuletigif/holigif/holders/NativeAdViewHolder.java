/*
 * Holds the views of one native-ad cell, which carries three alternative blocks: an AdMob
 * UnifiedNativeAdView, a StartApp native-ad block and a custom ad block. The constructor looks up
 * every child view once by id. It registers the AdMob asset views with the UnifiedNativeAdView, so
 * the SDK knows which child shows which part of an ad once one is bound. It also creates a
 * StartAppNativeAd tied to the item's context and sets adLoaded to false; the public fields are
 * left for binding code to fill, show or hide.
 */
package com.taldeto.dhuletigif.holigif.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.dhuletigif.holigif.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public Button startAppCtaButton;
    public boolean adLoaded;
    public TextView attributionView;

    public TextView startAppTitleView;
    public TextView startAppBodyView;
    public ImageView startAppIconView, startAppMediaView;
    public RelativeLayout startAppContainer;
    public StartAppNativeAd startAppNativeAd;
    /**
     * Starts null; nothing in this class assigns it.
     */
    public NativeAdDetails nativeAdDetails = null;
    public TextView customAdTextView;
    public RelativeLayout customAdContainer;
    public ImageView customAdImageView;
    public RelativeLayout nativeParent;
    public TextView adTextView;
    private UnifiedNativeAdView unifiedAdView;

    public NativeAdViewHolder(View itemView) {
        super(itemView);

        // The item layout must contain R.id.ad_view, since every registration call below
        // dereferences this view.
        unifiedAdView = itemView.findViewById(R.id.ad_view);
        adTextView = itemView.findViewById(R.id.tv_adTxt_native);
        nativeParent = itemView.findViewById(R.id.rlRawNativeParent);


        // Register the asset views of the UnifiedNativeAdView.

        unifiedAdView.setMediaView(unifiedAdView.findViewById(R.id.ad_media));
        // These lookups run inside unifiedAdView, so each asset id must lie within that view's
        // layout or a null view is registered.
        unifiedAdView.setHeadlineView(unifiedAdView.findViewById(R.id.ad_headline));
        unifiedAdView.setBodyView(unifiedAdView.findViewById(R.id.ad_body));
        unifiedAdView.setCallToActionView(unifiedAdView.findViewById(R.id.ad_call_to_action));
        unifiedAdView.setIconView(unifiedAdView.findViewById(R.id.ad_icon));
        unifiedAdView.setAdvertiserView(unifiedAdView.findViewById(R.id.ad_advertiser));

        // The attribution label is not registered as an asset; it is only kept as a field.
        attributionView = unifiedAdView.findViewById(R.id.ad_attribution);

        // Starts false, and nothing in this class sets it to true.
        this.adLoaded = false;

        //Startapp

        this.startAppIconView = itemView.findViewById(R.id.strApp_native_ad_icon_);
        this.startAppMediaView = itemView.findViewById(R.id.strApp_ad_media_);
        this.startAppTitleView = itemView.findViewById(R.id.strApp_native_ad_title_);
        this.startAppBodyView = itemView.findViewById(R.id.strApp_ad_body_);
        this.startAppCtaButton = itemView.findViewById(R.id.strApp_call_to_action_);
        this.startAppContainer = itemView.findViewById(R.id.rlStartAppNative);
        // One StartAppNativeAd is made per holder, so a recycled holder keeps reusing the same
        // object.
        this.startAppNativeAd = new StartAppNativeAd(itemView.getContext());

        this.customAdContainer = itemView.findViewById(R.id.rlCustomAd);
        this.customAdTextView = itemView.findViewById(R.id.tvAdTxtCustom);
        this.customAdImageView = itemView.findViewById(R.id.imgCustomAd);


    }

    public UnifiedNativeAdView getUnifiedAdView() {
        return unifiedAdView;
    }
}
