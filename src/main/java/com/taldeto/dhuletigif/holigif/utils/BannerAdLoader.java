/*
 * Fills a container with a banner ad, falling back from AdMob to Audience Network and then to
 * StartApp. start creates a loader whose constructor tries AdMob first. An AdMob or Audience
 * Network failure removes the failed view and moves on to the next network, and a StartApp failure
 * ends the chain with nothing shown. On each successful load the container's child at index 0 is
 * set to GONE, so a view that sat in the container before the banner is hidden.
 */
package com.taldeto.dhuletigif.holigif.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.taldeto.dhuletigif.holigif.holders.NetworkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

public class BannerAdLoader {

    private Context context;
    private RelativeLayout container;
    private AdView adView;

    /**
     * Private, so loading starts only through start; the constructor begins the chain at once.
     */
    private BannerAdLoader(Context context, RelativeLayout container) {

        this.context = context;
        this.container = container;
        loadAdmobBanner();
    }

    public static void start(Context context, RelativeLayout container) {

        new BannerAdLoader(context, container);

    }


    private void loadFacebookBanner() {

        // With no Audience Network id the chain stops here, and StartApp is not tried either.
        if(AdConfig.getInstance().getFacebookBannerId()==null) return;

        final com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(context, AdConfig.getInstance().getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);

        container.addView(fbAdView);

        com.facebook.ads.AdView.AdViewLoadConfigBuilder loadAdConfig = fbAdView.buildLoadAdConfig();

        loadAdConfig.withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // The failed view is removed before the next attempt, so the container does not
                // keep an empty banner.
                container.removeView(fbAdView);
                loadStartAppBanner();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // This hides the container's first child, which is the banner itself only when the
                // container started empty.
                container.getChildAt(0).setVisibility(View.GONE);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        fbAdView.loadAd(loadAdConfig.build());

    }

    private void loadStartAppBanner() {

        // The cast requires context to be an Activity; getAdSize makes the same cast on the AdMob
        // path.
        Banner banner = new Banner((Activity) context, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {

                container.addView(view, AdLayoutParams.getBannerParams());
                // StartApp's view is added only once it arrives, using
                // AdLayoutParams.getBannerParams, whereas the other two banners are added before
                // they load.
                container.getChildAt(0).setVisibility(View.GONE);

            }

            @Override
            public void onFailedToReceiveAd(View view) {

            }

            @Override
            public void onClick(View view) {

            }
        });
        banner.loadAd();
    }

    private com.google.android.gms.ads.AdSize getAdSize() {

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;

        float density = outMetrics.density;

        // Width in dp: for example, 1080 pixels at density 2.75 gives 392.7, which truncates to
        // 392, and AdMob sizes an adaptive banner for the current orientation from that width.
        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    private void loadAdmobBanner() {

        // Without a network no ad network is tried, and the container is left as it was.
        if(!NetworkUtils.isNetworkAvailable(context)) return;

        if (AdConfig.getInstance().getAdmobBannerId() == null) return;
        adView = new AdView(context);
        adView.setAdUnitId(AdConfig.getInstance().getAdmobBannerId());

        com.google.android.gms.ads.AdSize adSize=getAdSize();

        adView.setAdSize(adSize);
        container.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Removes the AdMob view and moves on to Audience Network, which in turn falls
                // back to StartApp.
                container.removeView(adView);
                loadFacebookBanner();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                container.getChildAt(0).setVisibility(View.GONE);
            }
        });
    }
}
