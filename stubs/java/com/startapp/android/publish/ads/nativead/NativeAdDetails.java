// Stand-in for StartApp's NativeAdDetails: the assets of one native ad; none ever loads.
package com.startapp.android.publish.ads.nativead;

import android.view.View;

public interface NativeAdDetails {
    String getTitle();

    String getDescription();

    String getImageUrl();

    String getSecondaryImageUrl();

    void registerViewForInteraction(View view);
}
