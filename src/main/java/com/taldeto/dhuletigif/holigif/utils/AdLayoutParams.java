package com.taldeto.dhuletigif.holigif.utils;

import android.widget.RelativeLayout;

public class AdLayoutParams {

    /**
     * A StartApp banner in a RelativeLayout banner container: its own size, centred at the bottom.
     */
    public static RelativeLayout.LayoutParams getBannerParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }
}
