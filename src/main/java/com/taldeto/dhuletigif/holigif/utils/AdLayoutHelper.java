/*
 * Destroys, pauses or resumes the banner held in a RelativeLayout, taking the layout's last child
 * as the ad. destroyAds handles both AdMob and Audience Network banners, while pauseAds and
 * resumeAds act only on AdMob ones. A null or empty layout, or a last child of any other type, is
 * left untouched.
 */
package com.taldeto.dhuletigif.holigif.utils;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

public class AdLayoutHelper {
    public static void destroyAds(RelativeLayout layout) {

        if (layout == null) return;
        if (layout.getChildCount() == 0) return;
        // Only the last child is checked; BannerAdLoader appends its banners after the container's
        // existing children.
        View adView = layout.getChildAt(layout.getChildCount() - 1);
        if (adView instanceof AdView) {
            ((AdView) adView).destroy();
        } else if (adView instanceof com.facebook.ads.AdView) {
            ((com.facebook.ads.AdView) adView).destroy();
        }
    }

    public static void pauseAds(RelativeLayout layout) {
        if (layout == null) return;
        if (layout.getChildCount() == 0) return;
        View adView = layout.getChildAt(layout.getChildCount() - 1);
        if (adView instanceof AdView) {
            ((AdView) adView).pause();
        }
    }

    public static void resumeAds(RelativeLayout layout) {

        if (layout == null) return;
        if (layout.getChildCount() == 0) return;
        View adView = layout.getChildAt(layout.getChildCount() - 1);

        if (adView instanceof AdView) {
            ((AdView) adView).resume();
        }
    }
}
